package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (cn.jpush.android.api). Nothing is sent anywhere: the alias
 * is kept here, where a test can read it, and the callback gets success (0).
 */
public class JPushInterface {

    /** The last alias set, e.g. "u12" after a login and "u0" after a logout. */
    public static String lastAlias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags,
                                       TagAliasCallback callback) {
        lastAlias = alias;
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
