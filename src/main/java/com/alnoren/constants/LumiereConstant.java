/*
 * Holds indexFirst, the string "1".
 */
package com.alnoren.constants;

/**
 * 露米埃所有的常量都放置到此处
 */
public class LumiereConstant {

    public static final String indexFirst = "1";
}
