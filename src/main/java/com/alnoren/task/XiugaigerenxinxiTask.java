/*
 * Changes one profile field by appending it as name=value to the Domains xiugaigerenxinxi address
 * and sending a GET with loading parameters on.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class XiugaigerenxinxiTask extends BaseOnline {
    public XiugaigerenxinxiTask(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {

        initLoadingParams(true);
        // Title "sex" with params "1" appends "sex=1" exactly as given.
        String url = Domains.xiugaigerenxinxi + title + "=" + params;
        get(url, callback);
        return null;
    }
}
