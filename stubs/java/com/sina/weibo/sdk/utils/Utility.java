package com.sina.weibo.sdk.utils;

import java.util.UUID;

/**
 * Stand-in for the Weibo share SDK's helpers (com.sina.weibo.sdk.utils).
 */
public class Utility {

    /**
     * @return a new unique id, for a shared object's identify
     */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
