/*
 * Runs a password reset screen that needs a picture captcha, an SMS code and a new password
 * entered twice. On create, it fetches the captcha image over the network, and tapping the image
 * fetches a new one. The get-code button sends the phone number and the typed captcha to
 * CheckPicCode; on success a one-second countdown relabels the button until it can be tapped
 * again. Submitting checks the two passwords, builds an encoded reset URL from card number,
 * password and SMS code, and closes the screen when the server answers with error_code 0. Network
 * callbacks reach the views only through runOnUiThread, and the countdown subscription is kept in
 * a field so onDestroy can cancel it.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.constants.DemoResource;
import com.alnoren.controller.LoginControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.interfaces.IReqeustCB;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.task.CheckPicCode;
import com.alnoren.task.GetPicCodeImg;
import com.alnoren.task.ResetPassword;
import com.alnoren.utils.TLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView getCode_forgetPass, yanzheng_loginin, yanzheng_text;
    private CircleImageView userImg;
    private EditText kahaoEt, phoneEt, yanzhengmaEt;
    /**
     * Length of the resend countdown in seconds; it is never decremented, but is used both as the
     * take() limit and as the base the tick index is subtracted from.
     */
    private int timeCount = 60;
    /**
     * Handle to the running countdown; it stays null until the first successful code request.
     */
    private Subscription countdown;
    private EditText pwd1, pwd2, picCodeEt;
    private ImageView ivPicCode;
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        userImg = (CircleImageView) findViewById(R.id.user_img);
        ivPicCode = (ImageView) findViewById(R.id.iv_code_2);
        // Tapping the image requests a fresh captcha, for when the current one is hard to read.
        ivPicCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPicCode();
            }
        });
        initTitle();
        setUserImg();
        loadPicCode();
        // Binds the remaining views and listeners; loadPicCode above only needs ivPicCode, which
        // is bound earlier, and its result arrives later through a callback.
        findId();
    }

    /**
     * The countdown stops when the screen goes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdown != null) countdown.unsubscribe();
    }

    private void initTitle() {
        titlebar.setTitle(getString(R.string.zhaohui_mima));
        titlebar.showRight(false);
    }

    private void findId() {
        getCode_forgetPass = (TextView) findViewById(R.id.getCode_forgetPass);
        yanzheng_loginin = (TextView) findViewById(R.id.yanzheng_loginin);
        yanzheng_text = (TextView) findViewById(R.id.yanzheng_text);
        kahaoEt = (EditText) findViewById(R.id.kahao_et);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        picCodeEt = (EditText) findViewById(R.id.et_code_2);
        yanzhengmaEt = (EditText) findViewById(R.id.yanzhengma_et);
        getCode_forgetPass.setOnClickListener(this);
        yanzheng_loginin.setOnClickListener(this);

        pwd1 = (EditText) findViewById(R.id.pwd1);
        pwd2 = (EditText) findViewById(R.id.pwd2);

        // The submit button is clickable and red only while the SMS code field holds text; until
        // the first edit it keeps whatever state the layout gives it.
        yanzhengmaEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                if (code.length() > 0) {
                    yanzheng_loginin.setClickable(true);
                    yanzheng_loginin.setBackgroundResource(R.drawable.red_bg);
                } else {
                    yanzheng_loginin.setClickable(false);
                    yanzheng_loginin.setBackgroundResource(R.drawable.gray_bg);
                }
            }
        });
    }

    private void loadPicCode() {
        new GetPicCodeImg(context).exec(new IReqeustCB() {
            // Kept as a field of the callback so the UI runnable can read the bitmap decoded on
            // the callback thread.
            Bitmap bm = null;

            @Override
            public void error(String error) {

            }

            @Override
            public void response(Response response) {
                InputStream is = response.body().byteStream();
                // BitmapFactory.decodeStream returns null when the body is not a decodable image,
                // and setImageBitmap(null) then clears the view.
                bm = BitmapFactory.decodeStream(is);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivPicCode.setImageBitmap(bm);

                    }
                });
                // decodeStream has already read the stream, so closing here does not affect the
                // bitmap handed to the runnable.
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUserImg() {
        DemoResource.randomPic();
        Glide.with(this).load(R.drawable.default_user_image).into(userImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getCode_forgetPass:
                checkPicCode();
                break;
            case R.id.yanzheng_loginin:
                yanzheng();
                break;
        }
    }

    /**
     * 禁用获取验证码按钮
     */
    private void disableCheckButton() {
        // Wrapped in runOnUiThread because it is called both from the click handler and from
        // network callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCode_forgetPass.setBackgroundResource(R.drawable.gray_bg);
                getCode_forgetPass.setClickable(false);
            }
        });
    }

    /**
     * 启用获取验证码按钮
     */
    private void enableCheckButton() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getCode_forgetPass.setBackgroundResource(R.drawable.red_bg);
                getCode_forgetPass.setClickable(true);
            }
        });
    }

    /**
     * The phone number must be non-empty, while the captcha text is sent as typed, even if empty.
     * The button is disabled before the request so repeated taps cannot send twice; every failure
     * path re-enables it, and success leaves it disabled until the countdown completes.
     */
    private void checkPicCode() {
        String phone = phoneEt.getText().toString();
        String code = picCodeEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            TLog.showToast(context, getString(R.string.qingshurushoujihao));
        } else {
            disableCheckButton();
            new CheckPicCode(context).start(phone, code, new ICallback() {
                String msg = "";

                @Override
                public void error(String error) {
                    // On transport failure a new captcha is loaded, the failure toast is shown and
                    // the button is usable again.
                    loadPicCode();
                    TLog.showToast(context, getString(R.string.fasongyanzhengmashibai));
                    enableCheckButton();
                }

                @Override
                public void response(int responseCode, String data) {
                    // Gson returns null for a null or empty body, which only re-enables the button
                    // without a toast.
                    BaseResponseData send = new Gson().fromJson(data, BaseResponseData.class);
                    if (send != null) {
                        msg = send.getMsg();
                        // error_code 0 starts the countdown; any other code loads a new captcha
                        // and re-enables the button. The server message is shown in both cases.
                        if (send.getError_code() == 0) {
                            countTime();
                        } else {
                            loadPicCode();
                            enableCheckButton();
                        }
                        showToast(msg);
                    } else
                        enableCheckButton();
                }
            });
        }
    }

    private void countTime() {
        // interval emits 0, 1, 2, ... once per second on the main thread, so the label can be set
        // directly; take(timeCount) stops after 60 emissions and then onCompleted runs.
        countdown = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
            @Override
            public Object call(Long aLong) {

                // With timeCount 60, tick 0 shows "(60)" and tick 59 shows "(1)", followed by the
                // plain text from onCompleted.
                getCode_forgetPass.setText("(" + (timeCount - aLong) + ")" + getString(R.string.chongxinhuoqu));
                return null;
            }
        }).take(timeCount).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                // Restores the button to red, clickable and unnumbered once all ticks have run.
                getCode_forgetPass.setBackgroundResource(R.drawable.red_bg);
                getCode_forgetPass.setText(getString(R.string.chongxinhuoqu));
                getCode_forgetPass.setClickable(true);


            }

            @Override
            public void onError(Throwable e) {


            }

            @Override
            public void onNext(Object o) {

            }

        });
    }

    private void yanzheng() {
        String p1 = pwd1.getText().toString();
        String p2 = pwd2.getText().toString();
        // Stops with the mismatch toast when the first password is empty or the two entries
        // differ; card number and SMS code are not checked for emptiness.
        if (TextUtils.isEmpty(p1) || !p1.equals(p2)) {
            TLog.showToast(context, getString(R.string.liangcimimabuyizhi));
            return;
        }

        String kahao = kahaoEt.getText().toString();
        String yanzhengma = yanzhengmaEt.getText().toString();
        if (TextUtils.isEmpty(p1) || TextUtils.isEmpty(p2)) {
            TLog.showToast(context, getString(R.string.bunengweikong));
        } else if (!p1.equals(p2)) {
            TLog.showToast(context, getString(R.string.mimabuyizhi));
        } else {
            // 参数需编码后再拼入 URL
            String url = String.format("http://newweb.cinema.example/api/iaccount/reset_password?card_number=%1$s&new_password=%2$s&security_code=%3$s",
                    Uri.encode(kahao), Uri.encode(p1), Uri.encode(yanzhengma));
            // ResetPassword receives the full URL with a null second argument; each reply path
            // below ends in exactly one toast.
            new ResetPassword(this).start(url, null, new ICallback() {
                @Override
                public void error(String error) {
                    showToast(null);
                }

                @Override
                public void response(int responseCode, String data) {
                    // The try block catches parse errors such as malformed JSON, which fall
                    // through to the generic failure toast at the end.
                    try {
                        final BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                        if (res != null) {
                            if (res.getError_code() == 0) {
                                // On success the server message is shown and the screen is
                                // finished together on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        TLog.showToast(context, res.getMsg());
                                        finish();
                                    }
                                });
                                return;
                            }
                            showToast(res.getMsg());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showToast(null);
                }
            });
        }
    }

    private void login(String s, String p1) {

        new LoginControl(context).login(s, p1, new ICallback() {
            @Override
            public void error(String error) {
                error = error == null ? getString(R.string.login_error) : error;
                showToast(error);
            }

            @Override
            public void response(int responseCode, String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EventBus.getDefault().post(new Close());
                        Intent i = new Intent(context, MainActivity.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        });
    }

    @Override
    public void showToast(String msg) {
        // A null message becomes the generic submit-failure text, and the toast is posted to the
        // UI thread, so network callbacks can call this directly.
        msg = msg == null ? getString(R.string.tijiaoshibai) : msg;
        final String s1 = msg;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context, s1);
            }
        });
    }
}
