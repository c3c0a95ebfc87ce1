/*
 * Requests nearby cinemas by filling title and params, in that order, into the Domains near_cinema
 * template and sending a GET whose reply goes straight to the callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class NearCinema extends BaseOnline {

    public NearCinema(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        String urlFormat = String.format(Domains.near_cinema, title, params);
        get(urlFormat, callback);
        return null;
    }
}
