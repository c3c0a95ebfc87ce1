/*
 * Turns on loading parameters, fills params into the Domains yanzhengma template, sends a GET, and
 * passes the reply to the callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class VerifyCode extends BaseOnline {
    public VerifyCode(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        initLoadingParams(true);
        String urlFormat = String.format(Domains.yanzhengma, params);
        get(urlFormat, callback);
        return null;
    }
}
