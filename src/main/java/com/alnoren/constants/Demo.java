/*
 * Holds one compile-time flag, test, which is false.
 */
package com.alnoren.constants;

public class Demo {
    public final static boolean test = false;
}
