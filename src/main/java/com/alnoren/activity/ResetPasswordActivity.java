/*
 * Sets a new password for the card number and code read from the intent extras kahao and
 * verify_code. The confirm button runs yanzheng, which requires both password fields to be filled
 * and equal, then sends card number, new password and code through ResetPassword. A zero error
 * code toasts the server message and closes the screen. A request error, a null result or a parse
 * exception toasts tijiaoshibai.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.constants.DemoResource;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.task.ResetPassword;
import com.alnoren.utils.Encode;
import com.alnoren.utils.TLog;

import de.hdodenhof.circleimageview.CircleImageView;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView userImg;
    private TextView queren_tijiao;
    private EditText pwd1, pwd2;

    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        userImg = (CircleImageView) findViewById(R.id.user_img);
        pwd1 = (EditText) findViewById(R.id.pwd_1);
        pwd2 = (EditText) findViewById(R.id.pwd_2);
        initTitle();
        setUserImg();
        findId();

        handler = new Handler();
    }

    private void initTitle() {
        titlebar.setTitle(getString(R.string.zhaohui_mima));
        titlebar.showRight(false);
    }

    private void findId() {
        queren_tijiao = (TextView) findViewById(R.id.queren_tijiao);
        queren_tijiao.setOnClickListener(this);
    }

    private void setUserImg() {
        // Loads a picture URL from DemoResource.randomPic into the avatar; RegisterActivity loads
        // the bundled default instead.
        String url = DemoResource.randomPic();
        Glide.with(this).load(url).into(userImg);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.queren_tijiao:
                yanzheng();
                break;
        }
    }

    private void yanzheng() {
        final String p1 = pwd1.getText().toString();
        String p2 = pwd2.getText().toString();
        // Emptiness is checked before equality, so two empty fields are rejected as empty rather
        // than compared.
        if (TextUtils.isEmpty(p1) || TextUtils.isEmpty(p2)) {
            TLog.showToast(context, getString(R.string.bunengweikong));
            return;
        }

        if (!p1.equals(p2)) {
            TLog.showToast(context, getString(R.string.mimabuyizhi));
            return;
        }

        // 重写密码
        String url = String.format("http://newweb.cinema.example/api/iaccount/reset_password?card_number=%1$s&new_password=%2$s&security_code=%3$s",
                Encode.url(getIntent().getStringExtra("kahao")),
                Encode.url(p1),
                Encode.url(getIntent().getStringExtra("verify_code")));


        // ResetPassword receives the complete URL and a null second argument.
        new ResetPassword(this).start(url, null, new ICallback() {
            @Override
            public void error(String err) {
                showToast(getString(R.string.tijiaoshibai));
            }

            @Override
            public void response(int code, String res) {
                try {
                    // Held in a local the posted runnable can read, so it can toast the message
                    // and finish.
                    BaseResponseData data = new Gson().fromJson(res, BaseResponseData.class);
                    if (data != null) {
                        // Only code 0 closes the screen. A non-zero code returns with no toast
                        // from this method.
                        if (data.getError_code() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    TLog.showToast(context, data.getMsg());
                                    finish();
                                }
                            });
                        }
                        // A refusal's message is toasted by the task.
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached when the result is null or parsing threw.
                showToast(getString(R.string.tijiaoshibai));
            }
        });

    }
}
