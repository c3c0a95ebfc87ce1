/*
 * Sends a single profile field change through XiugaigerenxinxiTask and reacts only when the server
 * answers with error code 0. Both update overloads share the private modify helper, which builds a
 * fresh request task on the stored activity for every call; they differ only in what happens on
 * success. The reply is parsed with Gson into BaseResponseData, and a parse failure is caught and
 * printed, so malformed data changes nothing on screen.
 */
package com.alnoren.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.gson.Gson;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.eventbusmodel.ModifyuserInfoBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 任务：修改个人资料
 */

public class GeRenZiLiaoTask {


    /**
     * Typed as Context but always set from an Activity by the constructor, which is what lets
     * update cast it back to call finish.
     */
    private Context activity;

    public GeRenZiLiaoTask(Activity activity) {
        this.activity = activity;

    }

    public void update(String key, String value) {

        modify(key, value, new ICallback() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void response(int status, String data) {
                try {
                    BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                    // A null parse result or any non-zero error code leaves the screen open.
                    if (res != null && res.getError_code() == 0) {
                        ((Activity) activity).finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void update(String key, String value, final Dialog dialog) {
        modify(key, value, new ICallback() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void response(int status, String data) {
                try {
                    BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                    if (res != null && res.getError_code() == 0) {
                        // The event goes out on the default EventBus before the dialog closes, so
                        // listeners learn of the change even though the caller gets no callback.
                        EventBus.getDefault().post(new ModifyuserInfoBean());
                        dialog.dismiss();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void modify(String key, String value, ICallback callback) {
        XiugaigerenxinxiTask task = new XiugaigerenxinxiTask(activity);
        task.start(key, value, callback);
    }


}
