package com.sina.weibo.sdk.api.share;

import android.app.Activity;

/**
 * Stand-in for the Weibo share SDK's API (com.sina.weibo.sdk.api.share), made by WeiboShareSDK.
 */
public interface IWeiboShareAPI {

    boolean registerApp();

    boolean isWeiboAppInstalled();

    /**
     * Hands the share request to Weibo.
     */
    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request);
}
