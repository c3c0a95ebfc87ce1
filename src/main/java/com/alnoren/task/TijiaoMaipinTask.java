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
    public String start(String title, String params, ICallback callback) {

        post(title, params, callback);

        return null;
    }

    public String start(String title, HashMap<String, String> map, ICallback callback) {
        initLoadingParams(true);
        post(title, map, callback);
        return null;
    }


}
