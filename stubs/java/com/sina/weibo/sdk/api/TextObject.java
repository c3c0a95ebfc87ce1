package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK's text object (com.sina.weibo.sdk.api).
 */
public class TextObject {

    public String text;
}
