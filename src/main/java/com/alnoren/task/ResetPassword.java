package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class ResetPassword extends BaseOnline {

    public ResetPassword(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        get(title, callback);
        return null;
    }
}
