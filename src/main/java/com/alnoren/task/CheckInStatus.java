/*
 * Queries Domains.checkin_status. When the reply reports today as true, it puts the bound TextView
 * into a disabled state showing current and max day counts and announces this with a
 * CheckQiandaoStatus event. Unlike CheckIn, it shows no toast. The caller's callback is ignored,
 * and setView must be called before the reply arrives.
 */
package com.alnoren.task;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.CheckInStatusBean;
import com.alnoren.model.eventbusmodel.CheckQiandaoStatus;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.TLog;

import org.greenrobot.eventbus.EventBus;

public class CheckInStatus extends BaseOnline {
    private TextView view;

    public CheckInStatus(Context context) {
        super(context);
    }

    @Override
    public String start(String url, String params, ICallback callback) {
        get(Domains.checkin_status, new ICallback() {
            @Override
            public void response(int resultCode, String data) {
                TLog.showLog(data);
                parseData(data);
            }

            @Override
            public void error(String error) {

            }
        });
        return null;
    }

    private void parseData(String data) {
        try {
            CheckInStatusBean s = new Gson().fromJson(data, CheckInStatusBean.class);
            // A null bean, a non-zero error code or a false isToday leaves the view as it is;
            // parse failures are printed and swallowed.
            if (s != null && s.getError_code() == 0) {
                if (s.getData().isToday() == true) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setText(context.getString(R.string.yiqiandaoxinxi, s.getData().getCurrent_days(), s.getData().getMax_days()));
                            view.setBackgroundResource(R.drawable.gray_bg);
                            view.setClickable(false);

                            //通知今日已签到
                            EventBus.getDefault().post(new CheckQiandaoStatus());
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setView(TextView qiandaoyinjifen) {
        view = qiandaoyinjifen;
    }
}
