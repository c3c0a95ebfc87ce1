/*
 * Requests a refund by filling params into the Domains tuikuan template after setting up loading
 * parameters. On success it passes the server's msg to TLog.showLog on the UI thread. The caller's
 * callback is not handed the reply. The stored context must be an Activity for the runOnUiThread
 * cast.
 */
package com.alnoren.task;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.TLog;

/**
 * 任务：退款
 */

public class TuikuanTask extends BaseOnline {

    public TuikuanTask(Context context) {
        super(context);
    }


    @Override
    public String start(String title, String params, ICallback callback) {
        initLoadingParams(true, null, null, null);

        String urlFormat = String.format(Domains.tuikuan, params);
        get(urlFormat, new ICallback() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void response(int status, String data) {
                try {
                    // Declared final so the Runnable below can read it.
                    final BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                    // A null parse result or non-zero error code shows nothing, and malformed JSON
                    // is caught and printed.
                    if (res != null && res.getError_code() == 0) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TLog.showLog(res.getMsg());
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    /**
     * Answers true to the base class's needResponseExcute check, as Login does.
     */
    @Override
    public boolean needResponseExcute() {
        return true;
    }
}
