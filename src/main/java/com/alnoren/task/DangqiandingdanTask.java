/*
 * Issues a GET to the fixed dangqiandingdan URL with loading parameters set to true; both string
 * arguments are ignored and start returns null.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class DangqiandingdanTask extends BaseOnline {

    public DangqiandingdanTask(Context context) {
        super(context);
    }

    @Override
    public String start(String appkey, String lan, ICallback callback) {
        initLoadingParams(true);
        String url = Domains.dangqiandingdan;
        get(url, callback);
        return null;
    }


}
