/*
 * Issues a GET with orderId formatted into the chaxundingdan URL template; appkey is ignored and
 * the response goes to callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class ChaxundingdanTask extends BaseOnline {

    public ChaxundingdanTask(Context context) {
        super(context);
    }

    @Override
    public String start(String appkey, String orderId, ICallback callback) {
        String url = String.format(Domains.chaxundingdan, orderId);
        get(url, callback);
        return null;
    }

    /**
     * Answers false to the inherited needToast hook for this request type.
     */
    @Override
    public boolean needToast() {
        return false;
    }

}
