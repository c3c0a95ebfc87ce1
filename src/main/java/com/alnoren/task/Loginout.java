/*
 * Logs out by sending a GET to the fixed Domains loginout address after turning on loading
 * parameters; title and params do not affect the request.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class Loginout extends BaseOnline {
    public Loginout(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        initLoadingParams(true);
        get(Domains.loginout, callback);
        return null;
    }
}
