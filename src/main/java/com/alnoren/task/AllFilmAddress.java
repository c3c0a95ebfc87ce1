package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class AllFilmAddress extends BaseOnline {

    public AllFilmAddress(Context context) {
        super(context);
    }

    @Override
    public String start(String longs, String lan, ICallback callback) {
        String url = String.format("http://newweb.cinema.example/api/icinema/all?longitude=%1$s&latitude=%2$s", longs, lan);
        get(url, callback);
        return null;
    }


}
