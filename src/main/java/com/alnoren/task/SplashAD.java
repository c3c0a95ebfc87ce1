/*
 * Requests launch-page data by posting an empty field map to the Domains app_ad address; title and
 * params play no part, and the reply goes to the callback.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

import java.util.HashMap;

/**
 * 启动页
 */

public class SplashAD extends BaseOnline {

    public SplashAD(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {

        HashMap<String,String> map = new HashMap<String,String>();
        post(Domains.app_ad, map, callback);

        return null;
    }
}
