/*
 * Sends a GET to a URL built entirely by the caller, so the comment must already be in it, and
 * passes the reply to the callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

/**
 * 用户反馈
 */

public class SubmitComment extends BaseOnline {
    public SubmitComment(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String params, ICallback callback) {
        get(url, callback);
        return null;
    }
}
