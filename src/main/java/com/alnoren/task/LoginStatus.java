/*
 * Asks the server whether the session is still logged in and, if it is not, closes open screens
 * and opens the login screen. The answer is handled inside the inner callback rather than handed
 * back to the caller. The stored context must be an Activity, since it is cast to one both to
 * reach the main thread and to start the login activity.
 */
package com.alnoren.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alnoren.activity.LoginActivity;
import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.network.BaseOnline;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoginStatus extends BaseOnline {

    public LoginStatus(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        get(Domains.login_status, new ICallback() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void response(int status, String data) {
                try {

                    JSONObject obj = new JSONObject(data);

                    // Expects a JSON object whose data field is a boolean; a missing or
                    // non-boolean field throws, is caught below, and leads to no redirect.
                    boolean isLogin = obj.getBoolean("data");
                    if (!isLogin) {
                        // The Close event is posted before the login screen is started, so
                        // subscribers get it first.
                        EventBus.getDefault().post(new Close());
                        ((Activity)context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Intent is built inside runOnUiThread because the response
                                // handler may run off the main thread, and startActivity is issued
                                // from the same Runnable.
                                Intent intent = new Intent(context, LoginActivity.class);
                                ((Activity)context).startActivity(intent);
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
}
