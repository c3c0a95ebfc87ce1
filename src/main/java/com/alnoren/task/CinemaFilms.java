/*
 * Issues a GET with cinemaid formatted into the cinema_films URL template; the url argument is not
 * used, and the response goes to callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class CinemaFilms extends BaseOnline {

    public CinemaFilms(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String cinemaid, ICallback callback) {
        String url1 = String.format(Domains.cinema_films, cinemaid);
        get(url1, callback);
        return null;
    }


}
