/*
 * Turns on loading parameters and sends a GET to the fixed Domains wangchendingdan address; title
 * and params do not change the request.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

/**
 * 任务：完成订单
 */

public class WangchendingdanTask extends BaseOnline {
    public WangchendingdanTask(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        initLoadingParams(true);
        get(Domains.wangchendingdan, callback);
        return null;
    }
}
