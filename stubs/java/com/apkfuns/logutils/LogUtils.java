package com.apkfuns.logutils;

import android.util.Log;

/**
 * Stand-in for the LogUtils library (com.apkfuns.logutils): writes to android.util.Log, tagged
 * with the prefix and the calling class, as far as the app uses it.
 */
public class LogUtils {

    private static final LogConfig config = new LogConfig();

    public static LogConfig getLogConfig() {
        return config;
    }

    /**
     * Logs the object's text at debug level (level 2).
     */
    public static void d(Object msg) {
        if (!config.allowLog || config.level > 2) {
            return;
        }
        String text = String.valueOf(msg);
        if (config.showBorders) {
            text = "--------------------\n" + text + "\n--------------------";
        }
        StackTraceElement caller = new Throwable().getStackTrace()[1];
        String className = caller.getClassName();
        Log.d(config.tagPrefix + className.substring(className.lastIndexOf('.') + 1), text);
    }

    /**
     * The settings, each setter returning the config so calls can be chained.
     */
    public static class LogConfig {
        private boolean allowLog = true;
        private String tagPrefix = "";
        private boolean showBorders;
        /** The lowest level written: 1 verbose, 2 debug, 3 info, 4 warn, 5 error. */
        private int level = 1;

        public LogConfig configAllowLog(boolean allowLog) {
            this.allowLog = allowLog;
            return this;
        }

        public LogConfig configTagPrefix(String tagPrefix) {
            this.tagPrefix = tagPrefix;
            return this;
        }

        public LogConfig configShowBorders(boolean showBorders) {
            this.showBorders = showBorders;
            return this;
        }

        public LogConfig configLevel(int level) {
            this.level = level;
            return this;
        }
    }
}
