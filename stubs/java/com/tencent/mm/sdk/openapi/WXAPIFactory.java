package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi). Its API acts as an
 * installed WeChat that accepts every request and keeps the last one in {@link #lastReq}, where a
 * test can read it. Nothing is shared, no payment ever completes and nothing calls back.
 */
public class WXAPIFactory {

    /** The last request accepted by any API made here. */
    public static BaseReq lastReq;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            /**
             * @return the first API level with payment
             */
            @Override
            public int getWXAppSupportAPI() {
                return 0x22000001;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastReq = req;
                return true;
            }
        };
    }
}
