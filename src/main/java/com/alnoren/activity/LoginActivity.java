/*
 * Runs the login screen: it reads a username and password, sends them through LoginControl, and on
 * success opens a fresh MainActivity after posting Close. Close makes any registered MainActivity
 * finish, so only the new one remains. Text watchers swap each field's left icon between an empty
 * and a filled state. Back and the title bar's left button both return to MainActivity and close
 * this screen.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.constants.DemoResource;
import com.alnoren.controller.LoginControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.User;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.utils.TLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class LoginActivity extends BaseActivity {
    private EditText username;
    private EditText password;
    private CircleImageView userImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // This triggers the generated binder, which attaches the register, reset-password, login
        // click and long-click handlers.
        ButterKnife.bind(this);
        titlebar.showRight(false);
        titlebar.setTitle(getString(R.string.login));
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain();
            }
        });
        username = (EditText) findViewById(R.id.username);
        password = (EditText) findViewById(R.id.password);
        userImg = (CircleImageView) findViewById(R.id.user_img);
        // After 400 ms the top of the window's visible display frame, which is the status bar
        // height, is logged. The RxJava 1 timer fires on its computation scheduler, not the main
        // thread.
        Observable.timer(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Rect frame = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                int statusBarHeight = frame.top;
                LogUtils.d("状态栏高度---" + statusBarHeight);
            }
        });
        setUserImg();
        initEditsizeIcon();
    }

    /**
     * Finishing after startActivity keeps the login screen off the task, so back from the main
     * screen does not return here.
     */
    private void gotoMain() {
        Intent i = new Intent(context, MainActivity.class);
        startActivity(i);
        finish();
    }
    private void initEditsizeIcon(){
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String t=s.toString();
                TLog.showLog(t);
                Drawable d;
                // An empty field shows the _nor icon and any text shows the _sel icon. For
                // example, typing one letter swaps to _sel, and deleting it swaps back.
                if(t.length()==0){
                    d=getResources().getDrawable(R.drawable.login_username_icon_nor);
                }else {
                    d=getResources().getDrawable(R.drawable.login_username_icon_sel);
                }
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // the intrinsic size first, or the icon would draw at zero size.
                d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
                username.setCompoundDrawables(d,null,null,null);
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String t=s.toString();
                Drawable d;
                if(t.length()==0){
                    d=getResources().getDrawable(R.drawable.login_password_icon_nor);
                }else {
                    d=getResources().getDrawable(R.drawable.login_password_icon_sel);
                }
                d.setBounds(0,0,d.getIntrinsicWidth(),d.getIntrinsicHeight());
                password.setCompoundDrawables(d,null,null,null);
            }
        });
    }
    private void setUserImg() {
        DemoResource.randomPic();
        Glide.with(LoginActivity.this).load(R.drawable.default_user_image).into(userImg);
    }
    @OnClick({R.id.kuaisuzhuce_id})
    public void toRegister(View view) {
        // The Observable emits one empty string and then completes, so each call opens
        // RegisterActivity once.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                Intent i = new Intent(context, RegisterActivity.class);
                startActivity(i);
            }
        });
    }
    @OnClick({R.id.wangjimima_id})
    public void toResetPassword() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                Intent i = new Intent(context, ForgetPasswordActivity.class);
                startActivity(i);
            }
        });
    }
    @OnClick({R.id.login_in})
    public void toMain() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                login();
            }
        });
    }
    /**
     * Returning true consumes the long press, so the login click handler does not also fire for
     * it.
     */
    @OnLongClick({R.id.login_in})
    public boolean longClickLogin(){
        return true;
    }
    /**
     * The raw field text is passed with no trimming or empty check. A null error is ignored, and
     * any other error is shown as a toast.
     */
    private void login() {
        String u = username.getText().toString();
        String p = password.getText().toString();
        new LoginControl(context).login(u, p, new ICallback() {
            @Override
            public void error(String error) {
                if (error != null) {
                    showToast(error);
                }
            }

            @Override
            public void response(int responseCode, String data) {
                // The server's message (登录成功) is shown as the main screen opens.
                showToast(new Gson().fromJson(data, User.class).getMsg());
                // runOnUiThread runs the block at once when already on the main thread, and
                // otherwise posts it there, so the navigation always happens on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Close must be posted before the new MainActivity starts, or the new
                        // instance, once registered, would receive Close and finish too.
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
    public void onBackPressed() {
        gotoMain();
    }
}
