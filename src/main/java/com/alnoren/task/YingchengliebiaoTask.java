package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class YingchengliebiaoTask extends BaseOnline{

    public YingchengliebiaoTask(Context context) {
        super(context);
    }

    @Override
    public String start(String lo, String la, ICallback callback) {
        String url = String.format("http://newweb.cinema.example/api/icinema/get_cinemas_in_citys?longitude="
                + "%1$s&latitude=%2$s", lo, la);
        get(url, callback);
        return null;
    }

}
