/*
 * Sends one GET request built from the Domains.xiugaimima format with the URL-encoded mima value,
 * with loading UI enabled and the base class told to process the response.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.Encode;

public class XiugaimimaTask extends BaseOnline{

    public XiugaimimaTask(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String mima, ICallback callback) {
        initLoadingParams(true,null,null,null);
        String url1 = String.format(Domains.xiugaimima,
            Encode.url(mima));
        get(url1, callback);
        return null;
    }

    @Override
    public boolean needResponseExcute() {
        return true;
    }

}
