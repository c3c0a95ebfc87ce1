/*
 * Stores strings and booleans in one private preferences file named alnoren, which each call looks
 * up again.
 */
package com.alnoren.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存取本地数据，全部保存在同一个SharedPreferences文件里，key见SPKey
 */
public class SPUtils {

    private static final String FILE_NAME = "alnoren";

    /**
     * Every accessor goes through here, so all keys share one file and writing a key again
     * overwrites its earlier value.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 没有保存过时返回""
     */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following get
        // sees the value before the write ends.
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * 没有保存过时返回false
     */
    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }
}
