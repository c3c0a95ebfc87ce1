/*
 * Loads the message list for the currently selected cinema and publishes its size as the app-wide
 * message count. The three-argument start looks up the cinema ID through UserCinemaControl and
 * routes through the four-argument start with its own callback, so the count is stored in
 * MApplication and announced as a MsgCount event rather than passed back. The four-argument start
 * can also be called directly with a chosen ID and callback.
 */
package com.alnoren.task;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.constants.Domains;
import com.alnoren.controller.UserCinemaControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.MsgListBean;
import com.alnoren.model.eventbusmodel.MsgCount;
import com.alnoren.network.BaseOnline;

import org.greenrobot.eventbus.EventBus;

public class MsgListTask extends BaseOnline {
    public MsgListTask(Context context) {
        super(context);
    }

    @Override
    public String start(String title, String params, ICallback callback) {
        String yingchengID = new UserCinemaControl().getCurrentCinemaID();
        start(yingchengID, title, params, new ICallback() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void response(int status, String data) {
                try {
                    MsgListBean resData = new Gson().fromJson(data, MsgListBean.class);
                    if (resData != null && resData.getError_code() == 0 && resData.getData() != null
                            && resData.getData().getList() != null) {
                        // The count is the number of list entries returned, so a list of three
                        // items sets it to 3.
                        MApplication.setMsgCount(resData.getData().getList().size());
                        EventBus.getDefault().post(new MsgCount(MApplication.getMsgCount()));
                    } else {
                        // Any failed or empty answer resets the count to 0, so an earlier count is
                        // not kept.
                        MApplication.setMsgCount(0);
                        EventBus.getDefault().post(new MsgCount(MApplication.getMsgCount()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return null;
    }

    /**
     * With an empty ID or the value "0" no request is made and the callback never fires, so the
     * stored count stays as it was.
     */
    public String start(String id, String title, String params, ICallback callback) {
        // no request without a selected cinema
        if (!TextUtils.isEmpty(id) && !id.equals("0")) {
            // The Domains msg_list template is filled with ID, title and params in that order.
            String urlFormat = String.format(Domains.msg_list, id, title, params);
            get(urlFormat, callback);
        }
        return null;
    }
}
