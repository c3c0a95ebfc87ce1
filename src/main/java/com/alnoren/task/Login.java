/*
 * Sends a GET to a login URL the caller has fully built, after setting up loading parameters, and
 * answers true to the base class's needResponseExcute check.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class Login extends BaseOnline {

    public Login(Context context) {
        super(context);

    }

    @Override
    public boolean needResponseExcute() {
        return true;
    }

    @Override
    public String start(String url, String params, ICallback callback) {
        initLoadingParams(true, null, null, null);
        get(url, callback);
        return null;
    }

}
