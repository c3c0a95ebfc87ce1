/*
 * Posts an order to a caller-supplied URL, either as a ready-made params string or as a field map.
 * Only the map overload sets loading parameters with true; both hand the reply straight to the
 * callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

import java.util.HashMap;

/**
 * 任务：提交迈品订单
 */

public class TijiaoMaipinTask extends BaseOnline {


    public TijiaoMaipinTask(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String params, ICallback callback) {

        post(url, params, callback);

        return null;
    }

    public String start(String url, HashMap<String, String> map, ICallback callback) {
        initLoadingParams(true);
        post(url, map, callback);
        return null;
    }


}
