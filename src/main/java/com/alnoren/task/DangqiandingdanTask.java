package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class DangqiandingdanTask extends BaseOnline {

    public DangqiandingdanTask(Context context) {
        super(context);
    }

    @Override
    public String start(String appkey, String lan, ICallback callback) {
        initLoadingParams(true);
        String url = "http://newweb.cinema.example/api/iticket/get_current_order";
        get(url, callback);
        return null;
    }


}
