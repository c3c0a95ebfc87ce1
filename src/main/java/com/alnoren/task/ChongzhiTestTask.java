/*
 * Issues a GET to a fixed test URL after setting loading parameters, ignoring both string
 * arguments. It also answers true to the inherited needResponseExcute hook.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

/**
 * 测试用的充值下单接口
 */

public class ChongzhiTestTask extends BaseOnline {

    public ChongzhiTestTask(Context context) {
        super(context);
    }


    @Override
    public String start(String url1, String type, ICallback callback) {
        initLoadingParams(true, null, null, null);
        String url = "http://test.cinema.example/getorder.php";
        get(url, callback);
        return null;
    }

    @Override
    public boolean needResponseExcute() {
        return true;
    }
}
