/*
 * Fetches the app configuration and, on success, both saves the raw JSON under SPKey.app_config
 * and installs the parsed bean through MApplication; the caller's arguments and callback are
 * ignored.
 */
package com.alnoren.task;

import android.content.Context;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.constants.Domains;
import com.alnoren.constants.SPKey;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.AppConfigBean;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.SPUtils;

public class AppConfigTask extends BaseOnline {
    public AppConfigTask(Context context) {
        super(context);
    }

    @Override
    public String start(String params1, String params2, ICallback callback) {
        get(Domains.app_config, new ICallback() {
            @Override
            public void response(int resultCode, String data) {
                try {
                    // Gson yields null for an empty body, so that case and malformed JSON both
                    // fall into the catch and leave the stored config untouched.
                    AppConfigBean d = new Gson().fromJson(data, AppConfigBean.class);
                    // Only a zero error code saves anything; any other code changes nothing.
                    if (d.getError_code() == 0) {
                        SPUtils.putString(context, SPKey.app_config, data);
                        MApplication.setAppConfig(d);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(String error) {

            }
        });
        return null;
    }
}
