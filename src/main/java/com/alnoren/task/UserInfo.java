/*
 * Fetches the current user's profile and, on success, stores it in MApplication, saves the raw
 * JSON in shared preferences under SPKey.user, and posts a GetUserInfo event. The Domains userinfo
 * template is always filled with "true", and the caller's callback does not receive the reply.
 */
package com.alnoren.task;

import android.content.Context;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.constants.Domains;
import com.alnoren.constants.SPKey;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.User;
import com.alnoren.model.eventbusmodel.GetUserInfo;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;

public class UserInfo extends BaseOnline {

    public UserInfo(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        String urlFormat = String.format(Domains.userinfo, "true");
        get(urlFormat, new ICallback() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void response(int status, String data) {
                try {
                    User user = new Gson().fromJson(data, User.class);
                    if (user != null && user.getError_code() == 0) {
                        MApplication.setUser(user);

                        // The raw reply string is stored rather than a re-serialized User, so the
                        // saved copy matches exactly what the server sent.
                        SPUtils.putString(context, SPKey.user, data);

                        // Posted last, so listeners that read MApplication already see the new
                        // user.
                        EventBus.getDefault().post(new GetUserInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }
}
