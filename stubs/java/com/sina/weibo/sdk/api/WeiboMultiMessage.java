package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo share SDK's message (com.sina.weibo.sdk.api): text, picture and web page
 * in one post.
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
