/*
 * Top-up screen. It shows the logged-in user's balance and reads a whole-yuan amount. It sends
 * that amount in fen to ChongzhiTask with pay type weixin, then passes the returned order data to
 * WeixinPay on the UI thread. The result arrives later as EventBus events through BaseActivity's
 * registration. Success refreshes the user through UserInfo and finishes the screen; failure shows
 * a toast.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.User;
import com.alnoren.model.WeixinzhifuBean;
import com.alnoren.model.eventbusmodel.WeixinchongzhiChenggong;
import com.alnoren.model.eventbusmodel.WeixinchongzhiShibai;
import com.alnoren.pay.weixin.WeixinPay;
import com.alnoren.task.ChongzhiTask;
import com.alnoren.task.UserInfo;
import com.alnoren.utils.TLog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;

/**
 * 余额充值：输入金额（元），向服务器下充值单，再用微信支付
 */
public class ChongZhiActivity extends BaseActivity {

    /**
     * 充值方式：微信
     */
    private static final String TYPE_WEIXIN = "weixin";

    /**
     * Amount entered in whole yuan.
     */
    private EditText chongzhi_jine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        titlebar.setTitle(getString(R.string.core_chongzhi));
        titlebar.showRight(false);
        chongzhi_jine = (EditText) findViewById(R.id.chongzhi_jine);
        TextView chongzhi_yue = (TextView) findViewById(R.id.chongzhi_yue);
        User user = MApplication.getLoginUser();
        if (user != null && user.getData() != null) {
            // Only shown when a user with data is logged in; the balance is passed to
            // MoneyCalculate as a string for display.
            chongzhi_yue.setText(getString(R.string.core_dangqianyue,
                    new MoneyCalculate().getMoneyYuan("" + user.getData().getMoney())));
        }
        findViewById(R.id.chongzhi_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chongzhi();
            }
        });
    }

    private void chongzhi() {
        String yuan = chongzhi_jine.getText().toString();
        // Empty or zero input is rejected before any request; Integer.parseInt reads the text as a
        // whole number.
        if (TextUtils.isEmpty(yuan) || Integer.parseInt(yuan) == 0) {
            showToast(getString(R.string.core_qingshuruchongzhijine));
            return;
        }
        // 金额以分为单位提交
        String fen = "" + Integer.parseInt(yuan) * 100;
        // For example, input 25 is sent as "2500" with pay type weixin.
        new ChongzhiTask(context).start(TYPE_WEIXIN, fen, new ICallback() {
            @Override
            public void error(String error) {
            }

            @Override
            public void response(int responseCode, String data) {
                // Only a reply that parses and carries error_code 0 starts payment. Malformed JSON
                // or another code leaves the screen as it is.
                try {
                    final WeixinzhifuBean bean = new Gson().fromJson(data, WeixinzhifuBean.class);
                    if (bean != null && bean.getError_code() == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new WeixinPay(context).pay(bean.getData());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 微信支付成功：刷新用户余额后关闭
     */
    @Subscribe
    public void chongzhiChenggong(WeixinchongzhiChenggong c) {
        // Refreshes the stored user so the new balance shows elsewhere. It is started before
        // finish and passes no callback.
        new UserInfo(context).start(null, null, null);
        // Toast and finish run on the UI thread because the event may be posted from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context, getString(R.string.core_chongzhichenggong));
                finish();
            }
        });
    }

    @Subscribe
    public void chongzhiShibai(WeixinchongzhiShibai s) {
        showToast(getString(R.string.core_chongzhishibai));
    }
}
