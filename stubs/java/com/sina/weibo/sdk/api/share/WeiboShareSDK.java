package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Weibo share SDK's factory (com.sina.weibo.sdk.api.share). Its API acts as an
 * installed Weibo that accepts the share request and keeps it in {@link #lastRequest}, where a
 * test can read it. Nothing is posted and nothing calls back.
 */
public class WeiboShareSDK {

    /** The last request accepted by any API made here. */
    public static SendMultiMessageToWeiboRequest lastRequest;

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                lastRequest = request;
                return true;
            }
        };
    }
}
