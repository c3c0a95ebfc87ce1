/*
 * Requests a language switch by filling params into the Domains language_change template and
 * sending a GET whose reply goes to the callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class LanguageChange extends BaseOnline {
    public LanguageChange(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        // A null title skips the loading setup; any non-null title, even an empty one, turns it
        // on.
        if (title != null) {
            initLoadingParams(true);
        }
        String urlformat = String.format(Domains.language_change, params);
        get(urlformat, callback);
        return null;
    }
}
