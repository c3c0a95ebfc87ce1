package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (cn.jpush.android.api). Nothing is sent anywhere: the alias
 * and tags are kept here, where a test can read them, and the callback gets success (0).
 */
public class JPushInterface {

    public static boolean debugMode;
    public static boolean initialized;
    /** The last alias set, e.g. "u12" after a login and "u0" after a logout. */
    public static String lastAlias;
    public static Set<String> lastTags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        initialized = true;
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
                                       TagAliasCallback callback) {
        lastAlias = alias;
        lastTags = tags;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
