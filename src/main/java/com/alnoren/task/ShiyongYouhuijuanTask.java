/*
 * Offers two ways to reach the Domains shiyongyouhuijuan endpoint: a GET with params filled into
 * it as a format template, or a POST of a field map to the same string used as a plain URL.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

import java.util.HashMap;

/**
 * 任务：使用优惠券
 */

public class ShiyongYouhuijuanTask extends BaseOnline {


    public ShiyongYouhuijuanTask(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {

        String urlFormat = String.format(Domains.shiyongyouhuijuan, params);
        get(urlFormat, callback);

        return null;
    }

    /**
     * Only this map form turns on loading parameters before sending.
     */
    public String start(String title, HashMap<String, String> map, ICallback callback) {
        initLoadingParams(true);
        String url = Domains.shiyongyouhuijuan;
        post(url, map, callback);
        return null;
    }

}
