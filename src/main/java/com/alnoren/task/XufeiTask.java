/*
 * Sends a GET to the fixed Domains.xufei address with the loading indicator enabled.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class XufeiTask extends BaseOnline{

    public XufeiTask(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String flimId, ICallback callback) {
        initLoadingParams(true);
        String url1 = Domains.xufei;
        get(url1, callback);
        return null;
    }

}
