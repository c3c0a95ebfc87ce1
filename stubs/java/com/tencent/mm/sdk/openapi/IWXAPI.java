package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK's API (com.tencent.mm.sdk.openapi), made by WXAPIFactory.
 */
public interface IWXAPI {

    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    int getWXAppSupportAPI();

    /**
     * Hands a share or pay request to WeChat.
     */
    boolean sendReq(BaseReq req);
}
