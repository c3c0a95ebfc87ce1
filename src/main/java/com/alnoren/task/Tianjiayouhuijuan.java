package com.alnoren.task;

import android.content.Context;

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
        String urlFormat = String.format("http://newweb.cinema.example/api/ivoucher/add_voucher/?voucher_code=%1$s", params);
        get(urlFormat, callback);

        return null;
    }
}
