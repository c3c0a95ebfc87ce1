/*
 * Sends a GET formed by putting type and then money into the chongzhi URL template, after setting
 * loading parameters to true with three nulls; start returns null.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class ChongzhiTask extends BaseOnline {

    public ChongzhiTask(Context context) {
        super(context);
    }

    @Override
    public String start(String type, String money, ICallback callback) {
        initLoadingParams(true, null, null, null);
        String url = String.format(Domains.chongzhi, type, money);
        get(url, callback);
        return null;
    }
}
