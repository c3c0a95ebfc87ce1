/*
 * Password change screen. Both fields must be filled and equal before XiugaimimaTask sends the new
 * password. On error_code 0 the password is written to SharedPreferences under SPKey.password, and
 * the server message is toasted before the screen finishes.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnoren.R;
import com.alnoren.constants.SPKey;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.task.XiugaimimaTask;
import com.alnoren.utils.SPUtils;
import com.alnoren.utils.TLog;
import com.google.gson.Gson;

/**
 * 修改密码：新密码输入两次，成功后保存供自动登录使用并关闭
 */
public class XiugaimimaActivity extends BaseActivity {

    /**
     * New password and its confirmation. They are not trimmed, so spaces count as characters.
     */
    private EditText pwd1, pwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiugaimima);
        titlebar.setTitle(getString(R.string.xiugaimima));
        titlebar.showRight(false);
        pwd1 = (EditText) findViewById(R.id.xinmima1);
        pwd2 = (EditText) findViewById(R.id.xinmima2);
        findViewById(R.id.xiugaimima_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xiugai();
            }
        });
    }

    private void xiugai() {
        final String p1 = pwd1.getText().toString();
        String p2 = pwd2.getText().toString();
        if (TextUtils.isEmpty(p1) || TextUtils.isEmpty(p2)) {
            showToast(getString(R.string.bunengweikong));
            return;
        }
        // Exact, case-sensitive comparison of the two entries.
        if (!p1.equals(p2)) {
            showToast(getString(R.string.mimabuyizhi));
            return;
        }
        // p1 is final so the callback can store it after success; the first argument is passed as
        // null.
        new XiugaimimaTask(context).start(null, p1, new ICallback() {
            @Override
            public void error(String error) {
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    final BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                    if (res != null && res.getError_code() == 0) {
                        // Written only after the server reports success, so a failed change keeps
                        // the old stored password. The write happens on the callback's thread,
                        // before the UI work.
                        SPUtils.putString(context, SPKey.password, p1);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TLog.showToast(context, res.getMsg());
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
