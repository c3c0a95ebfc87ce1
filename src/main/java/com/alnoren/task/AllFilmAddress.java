/*
 * Issues a GET by formatting longs and then lan into the all_film_address URL template. The
 * response reaches the caller only through callback, and start returns null.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class AllFilmAddress extends BaseOnline {

    public AllFilmAddress(Context context) {
        super(context);
    }

    @Override
    public String start(String longs, String lan, ICallback callback) {
        String url = String.format(Domains.all_film_address, longs, lan);
        get(url, callback);
        return null;
    }


}
