/*
 * Fetches a picture captcha image through the base class getImage loader, handing the result to
 * the given IReqeustCB.
 */
package com.alnoren.task;

import android.content.Context;
import android.util.Log;

import com.alnoren.interfaces.ICallback;
import com.alnoren.interfaces.IReqeustCB;
import com.alnoren.network.BaseOnline;

import java.util.Date;

public class GetPicCodeImg extends BaseOnline {
    private static final String codeImgUrl = "http://newweb.cinema.example/api/isecurity/captcha";

    public GetPicCodeImg(Context context) {
        super(context);

    }

    @Override
    public String start(String title, String params, ICallback callback) {
        return null;
    }

    public void exec(IReqeustCB cb) {
        Date d = new Date();
        // Appends the current time in milliseconds as the t query parameter, so two calls made at
        // different milliseconds request different URLs.
        String url = codeImgUrl + "/?t=" + d.getTime();
        Log.d("cclog", "get pic code url ="+url);
        getImage(url, cb);
    }

}
