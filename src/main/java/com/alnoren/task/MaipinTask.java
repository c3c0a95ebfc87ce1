/*
 * Sends a GET built by filling params into the Domains yingchengmaipin template and passes the raw
 * reply to the callback; title plays no part.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class MaipinTask extends BaseOnline {


    public MaipinTask(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {

        String urlFormat = String.format(Domains.yingchengmaipin, params);
        get(urlFormat, callback);
        return null;
    }
}
