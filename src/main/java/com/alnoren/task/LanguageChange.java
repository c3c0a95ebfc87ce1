package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class LanguageChange extends BaseOnline {
    public LanguageChange(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        if (title != null) {
            initLoadingParams(true);
        }
        String urlformat = String.format("http://newweb.cinema.example/api/ilang/update/%1$s", params);
        get(urlformat, callback);
        return null;
    }
}
