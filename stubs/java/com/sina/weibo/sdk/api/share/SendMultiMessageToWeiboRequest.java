package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo share SDK's share request (com.sina.weibo.sdk.api.share).
 */
public class SendMultiMessageToWeiboRequest {

    /** The caller's id for the request. */
    public String transaction;
    public WeiboMultiMessage multiMessage;
}
