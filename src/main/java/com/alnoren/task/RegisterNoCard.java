/*
 * Callers use the two-argument start, which sends a GET to a URL the caller has built and passes
 * the reply straight to the callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class RegisterNoCard extends BaseOnline {
    public RegisterNoCard(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        return null;
    }

    public String start(String url, ICallback callback) {
        get(url, callback);
        return null;
    }
}
