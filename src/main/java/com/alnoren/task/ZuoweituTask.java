/*
 * Sends a GET built from the Domains.zuoweitu format, filled with string and then id, both
 * unencoded, with loading enabled.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class ZuoweituTask extends BaseOnline{

    public ZuoweituTask(Context context) {
        super(context);
    }

    @Override
    public String start(String string, String id, ICallback callback) {
        initLoadingParams(true);
        String url = String.format(Domains.zuoweitu,
                string, id);
        get(url, callback);
        return null;
    }

}
