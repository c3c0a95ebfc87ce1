/*
 * Posts scheduledFilmId as the scheduled_film_id form field to the film_paiqi URL built from id.
 * start fires the request and returns null, while startCall builds the same request through
 * postCall and returns the OkHttp Call.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FilmPaiqi extends BaseOnline {

    public FilmPaiqi(Context context) {
        super(context);
    }

    @Override
    public String start(String id, String scheduledFilmId, ICallback callback) {
        String url = String.format(Domains.film_paiqi, id);
        Map<String, String> map = new HashMap<>();
        map.put("scheduled_film_id", scheduledFilmId);
        post(url, map, callback);
        return null;
    }

    /**
     * Returning the Call lets the caller keep a handle on the request, for example to cancel it.
     */
    public Call startCall(String id, String scheduledFilmId, ICallback callback) {
        String url = String.format(Domains.film_paiqi, id);
        Map<String, String> map = new HashMap<>();
        map.put("scheduled_film_id", scheduledFilmId);
        return postCall(url, map, callback);
    }
}
