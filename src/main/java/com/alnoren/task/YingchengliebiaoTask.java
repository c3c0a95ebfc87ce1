/*
 * Fetches from the Domains.yingchengliebiao format with lo and la filled in that order.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class YingchengliebiaoTask extends BaseOnline{

    public YingchengliebiaoTask(Context context) {
        super(context);
    }

    @Override
    public String start(String lo, String la, ICallback callback) {
        String url = String.format(Domains.yingchengliebiao, lo, la);
        get(url, callback);
        return null;
    }

}
