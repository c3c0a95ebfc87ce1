/*
 * Sends a GET to the fixed Domains quxiaodingdan address; title and params do not change the
 * request, and the reply goes unchanged to the callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

/**
 * 任务：取消订单
 */

public class QuxiaodingdanTask extends BaseOnline {
    public QuxiaodingdanTask(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        get(Domains.quxiaodingdan, callback);
        return null;
    }

}
