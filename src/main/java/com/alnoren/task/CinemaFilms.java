package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class CinemaFilms extends BaseOnline {

    public CinemaFilms(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String cinemaid, ICallback callback) {
        String url1 = String.format("http://newweb.cinema.example/api/imovie/sell_films/%1$s", cinemaid);
        get(url1, callback);
        return null;
    }


}
