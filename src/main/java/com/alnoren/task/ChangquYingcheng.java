/*
 * Issues a GET built by putting uid into the changquyingcheng URL template; appkey is not used,
 * the response goes to callback, and start returns null.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class ChangquYingcheng extends BaseOnline {

    public ChangquYingcheng(Context context) {
        super(context);
    }

    @Override
    public String start(String appkey, String uid, ICallback callback) {
        String url = String.format(Domains.changquyingcheng, uid);
        get(url, callback);
        return null;
    }
}
