package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class NearCinema extends BaseOnline {

    public NearCinema(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        String urlFormat = String.format("http://newweb.cinema.example/api/icinema/get_near_by?longitude=%1$s&latitude=%2$s", title, params);
        get(urlFormat, callback);
        return null;
    }
}
