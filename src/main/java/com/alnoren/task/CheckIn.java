/*
 * Sends the Domains.checkin GET and handles the reply itself, ignoring the caller's callback.
 * parseData picks a message, puts the bound TextView into a disabled state when the server reports
 * success, and always posts a toast. setView must supply the TextView before the reply arrives,
 * and context must be an Activity.
 */
package com.alnoren.task;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.CheckInBean;
import com.alnoren.network.BaseOnline;
import com.alnoren.utils.TLog;

public class CheckIn extends BaseOnline {
    private TextView view;

    public CheckIn(Context context) {
        super(context);
    }

    @Override
    public String start(String params1, String params2, ICallback callback) {
        initLoadingParams(true);
        get(Domains.checkin, new ICallback() {
            @Override
            public void response(int resultCode, String data) {
                parseData(data);
            }

            @Override
            public void error(String error) {

            }
        });
        return null;
    }

    /**
     * Kept in a field because it is assigned more than once before the toast runnable reads it,
     * which an anonymous class cannot do with a local.
     */
    String msg;

    private void parseData(String data) {
        // Defaults to the failure string, so an unparsable reply or a null bean still produces a
        // toast.
        msg = context.getString(R.string.qiandaoshibai);
        try {
            final CheckInBean c = new Gson().fromJson(data, CheckInBean.class);
            if (c != null) {
                msg = c.getMsg();
                if (c.getError_code() == 0) {
                    // Only error code zero with state true updates the view; any other reply just
                    // shows the server message.
                    if (c.getData().isState()) {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setText(context.getString(R.string.yiqiandaoxinxi, c.getData().getCurrent_days(), c.getData().getMax_days()));
                                view.setBackgroundResource(R.drawable.gray_bg);
                                view.setClickable(false);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context, msg);
            }
        });
    }

    public void setView(TextView qiandaoyinjifen) {
        view = qiandaoyinjifen;
    }
}
