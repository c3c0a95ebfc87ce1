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
    public String start(String title, String params, ICallback callback) {
        get(title, callback);
        return null;
    }
}
