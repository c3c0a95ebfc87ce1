package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base (com.tencent.mm.sdk.modelbase): what
 * IWXAPI.sendReq takes.
 */
public abstract class BaseReq {

    /** The caller's id for the request. */
    public String transaction;
}
