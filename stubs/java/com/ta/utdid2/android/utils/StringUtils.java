package com.ta.utdid2.android.utils;

/**
 * Stand-in for the string helper of the UTDID library (com.ta.utdid2), which the app uses for
 * its null-or-empty check.
 */
public class StringUtils {

    /**
     * @return true for null or ""
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
