/*
 * Callback that receives either an error message or the raw OkHttp Response.
 */
package com.alnoren.interfaces;

import okhttp3.Response;

/**
 * 请求回调
 */

public interface IReqeustCB {
    void error(String e);
    void response(Response response);
}
