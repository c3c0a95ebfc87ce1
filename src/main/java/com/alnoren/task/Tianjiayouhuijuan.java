/*
 * Turns on loading parameters, fills params into the Domains tianjiayouhuijuan template, sends a
 * GET, and hands the raw reply to the callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

/**
 * 任务:添加优惠券
 */

public class Tianjiayouhuijuan extends BaseOnline {


    public Tianjiayouhuijuan(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {

        initLoadingParams(true);
        String urlFormat = String.format(Domains.tianjiayouhuijuan, params);
        get(urlFormat, callback);

        return null;
    }
}
