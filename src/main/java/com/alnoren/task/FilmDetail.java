/*
 * Issues a GET with id formatted into the film_detail URL template, after setting loading
 * parameters to true; the url argument is ignored.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class FilmDetail extends BaseOnline {

    public FilmDetail(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String id, ICallback callback) {
        initLoadingParams(true);
        String url1 = String.format(Domains.film_detail, id);
        get(url1, callback);
        return null;
    }
}
