/*
 * Runs a registration screen with two modes, switched by the youka and meika tabs: registerCard
 * sends a card number, and registerNoCard sends the cinema from the latest RegisterFilm event.
 * Before submitting, the user sends the phone number and an image code through checkPicCode, and a
 * zero error code starts a 60-second countdown on the send button. A zero error code from either
 * registration shows RegisterSuccessDialog, then logs in with the entered name and password,
 * starts MainActivity and posts Close. The network callbacks post their widget updates to the UI
 * thread through runOnUiThread or a main-thread scheduler.
 */
package com.alnoren.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.constants.DemoResource;
import com.alnoren.controller.LoginControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.interfaces.IReqeustCB;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.model.eventbusmodel.RegisterFilm;
import com.alnoren.task.CheckPicCode;
import com.alnoren.task.GetPicCodeImg;
import com.alnoren.task.RegisterCard;
import com.alnoren.task.RegisterNoCard;
import com.alnoren.task.VerifyCode;
import com.alnoren.utils.Encode;
import com.alnoren.utils.TLog;
import com.alnoren.view.RegisterSuccessDialog;
import com.alnoren.view.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Most clicks arrive through onClick, registered in findId. The agreement link and the wenhao view
 * reach their own methods through the view binder.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView youka, meika, zhuce, yanzheng, xuanze_yingcheng, huoquyanzhengma;
    private RelativeLayout ll_youka, rl_meika;
    private CircleImageView userImg;
    private ImageView yonghuxieyi_check, ivPicCode;
    /**
     * Starts true. Each click on the box or its text flips it and swaps the box drawable, and
     * while it is false both register methods stop with a toast.
     */
    private boolean yonghuxieyi_checked = true;
    private EditText kaohaoEt, shoujiEt, yonghumingEt, mimaEt, yanzhengmaEt, etPicCode;
    /**
     * Stays -1 until registerNoCard copies the id from the selected RegisterFilm, and only that
     * method reads it.
     */
    private int cinemaID = -1;// 影院id

    private TextView yonghuxieyi_text;

    /**
     * countTime takes this many one-second ticks and subtracts the tick index from it, so the
     * label counts down from 60 to 1.
     */
    private int timeCount = 60;// 验证码重新获取倒计时时间 S秒
    /**
     * Holds the running countdown so onDestroy can unsubscribe it. It is null until a code request
     * succeeds.
     */
    private Subscription countdown;

    /**
     * The cinema from the last RegisterFilm event. While it is null, registerNoCard stops with a
     * toast.
     */
    private RegisterFilm film;

    /**
     * Runs for each RegisterFilm event delivered to this activity. The field and label are set
     * inside runOnUiThread, so the update lands on the UI thread whichever thread posts the event.
     */
    @Subscribe
    public void onEventMainThread(final RegisterFilm f) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                film = f;
                xuanze_yingcheng.setText(f.getFilmName());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youka_register);
        // Attaches the two @OnClick handlers. It must follow setContentView so the views it looks
        // up already exist.
        ButterKnife.bind(this);
        initTitle();
        findId();
        setUserImg();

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
        titlebar.setTitle(getString(R.string.zhu_ce));
        titlebar.showRight(false);
    }

    /**
     * Looks up the views, requests the first image code, and routes the remaining clicks to
     * onClick. Tapping the code image requests a new code.
     */
    private void findId() {
        youka = (TextView) findViewById(R.id.youka);
        meika = (TextView) findViewById(R.id.meika);
        zhuce = (TextView) findViewById(R.id.zhuce);
        yanzheng = (TextView) findViewById(R.id.yanzheng);
        ll_youka = (RelativeLayout) findViewById(R.id.ll_youka);
        rl_meika = (RelativeLayout) findViewById(R.id.rl_meika);
        xuanze_yingcheng = (TextView) findViewById(R.id.xuanze_yingcheng);
        userImg = (CircleImageView) findViewById(R.id.user_img);

        yonghuxieyi_check = (ImageView) findViewById(R.id.yonghuxieyi_check);
        yonghuxieyi_text = (TextView) findViewById(R.id.yonghuxieyi_text);
        kaohaoEt = (EditText) findViewById(R.id.kaohao_et);
        shoujiEt = (EditText) findViewById(R.id.shouji_et);
        yonghumingEt = (EditText) findViewById(R.id.yonghuming_et);
        mimaEt = (EditText) findViewById(R.id.mima_et);
        yanzhengmaEt = (EditText) findViewById(R.id.yanzhengma_et);
        huoquyanzhengma = (TextView) findViewById(R.id.huoquyanzhengma);

        etPicCode = (EditText) findViewById(R.id.et_code_1);
        ivPicCode = (ImageView) findViewById(R.id.iv_code_1);
        ivPicCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPicCode();
            }
        });
        loadPicCode();

        xuanze_yingcheng.setOnClickListener(this);
        huoquyanzhengma.setOnClickListener(this);
        youka.setOnClickListener(this);
        meika.setOnClickListener(this);
        zhuce.setOnClickListener(this);
        yanzheng.setOnClickListener(this);
        rl_meika.setOnClickListener(this);
        yonghuxieyi_check.setOnClickListener(this);
        yonghuxieyi_text.setOnClickListener(this);

    }

    /**
     * Fetches an image code and decodes the response body into a Bitmap inside the callback. Only
     * the setImageBitmap call is posted to the UI thread.
     */
    private void loadPicCode() {
        new GetPicCodeImg(context).exec(new IReqeustCB() {

            Bitmap bm = null;

            @Override
            public void error(String err) {

            }

            @Override
            public void response(final Response response) {
                InputStream is = response.body().byteStream();
                // If the body cannot be decoded, decodeStream returns null and the image view is
                // cleared.
                bm = BitmapFactory.decodeStream(is);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ivPicCode.setImageBitmap(bm);
                    }
                });
                // The stream is closed after the runnable is posted. By then the Bitmap is fully
                // decoded, so the runnable does not need the stream.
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
        // Loads the bundled default_user_image drawable into the round avatar.
        Glide.with(RegisterActivity.this).load(R.drawable.default_user_image).into(userImg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two tab cases mirror each other. Each one highlights its own tab and shows its
            // own form area and submit button (zhuce leads to registerCard, yanzheng to
            // registerNoCard), and hides the other tab's.
            case R.id.youka:
                youka.setBackgroundResource(R.drawable.red_bg);
                meika.setBackgroundResource(R.drawable.gray_bg);
                ll_youka.setVisibility(View.VISIBLE);
                rl_meika.setVisibility(View.GONE);
                zhuce.setVisibility(View.VISIBLE);
                yanzheng.setVisibility(View.GONE);
                break;
            case R.id.meika:
                youka.setBackgroundResource(R.drawable.gray_bg);
                meika.setBackgroundResource(R.drawable.red_bg);
                ll_youka.setVisibility(View.GONE);
                rl_meika.setVisibility(View.VISIBLE);
                zhuce.setVisibility(View.GONE);
                yanzheng.setVisibility(View.VISIBLE);
                break;
            // Both the cinema label and the whole meika area open CitySelectActivity. No activity
            // result is awaited, and film is set only by onEventMainThread.
            case R.id.xuanze_yingcheng:
            case R.id.rl_meika:
                startActivity(new Intent(context, CitySelectActivity.class));
                break;
            // The send-code button goes through checkPicCode, which sends the phone number
            // together with the typed image code.
            case R.id.huoquyanzhengma:
                checkPicCode();
                break;
            case R.id.yonghuxieyi_check:
            case R.id.yonghuxieyi_text:
                // The drawable is chosen from the old state before the flip. Going from true to
                // false shows chongzhi_nor, and from false to true shows chongzhi_sel.
                if (yonghuxieyi_checked) {
                    yonghuxieyi_check.setBackgroundResource(R.drawable.chongzhi_nor);
                } else {
                    yonghuxieyi_check.setBackgroundResource(R.drawable.chongzhi_sel);
                }
                yonghuxieyi_checked = !yonghuxieyi_checked;
                break;
            case R.id.zhuce:
                registerCard();
                break;
            case R.id.yanzheng:
                registerNoCard();
                break;
        }

    }

    /**
     * Checks, in this order, the agreement box, the yanzhengmaEt code and the selected cinema, and
     * stops with a toast at the first failure. Name, password and phone are not checked here and
     * go into the query as typed, each passed through Encode.url.
     */
    private void registerNoCard() {
        if (!yonghuxieyi_checked) {
            TLog.showToast(context, getString(R.string.qinggouxuanyonghuxieyi));
            return;
        }
        String yanzhengma = yanzhengmaEt.getText().toString();
        if (TextUtils.isEmpty(yanzhengma)) {
            TLog.showToast(context, getString(R.string.shuru_duanxin));
            return;
        }

        if (film == null) {
            TLog.showToast(context, getString(R.string.xuanzeyingcheng));
            return;
        }
        // The cinema id becomes a path segment rather than a query parameter. As an int, it is
        // formatted without Encode.url.
        cinemaID = film.getFilmID();
        String yonghuming = yonghumingEt.getText().toString();
        String mima = mimaEt.getText().toString();
        String phone = shoujiEt.getText().toString();

        String url = String.format("http://newweb.cinema.example/api/iregister/create_member/%1$s?username=%2$s&password=%3$s&security_code=%4$s&mobile=%5$s",
                cinemaID, Encode.url(yonghuming), Encode.url(mima), Encode.url(yanzhengma), Encode.url(phone));

        // The url carries the password, so only the cinema id is logged
        Log.d("cclog", "no card register, cinema id = " + cinemaID);

        // RegisterNoCard receives the complete URL. The callback decides success only from
        // error_code.
        new RegisterNoCard(this).start(url, new ICallback() {
            private String msg;

            @Override
            public void error(String err) {
                showToast(getString(R.string.register_err));
            }

            @Override
            public void response(int code, String data) {
                Log.d("cclog", "register response data = " + data);
                // Gson returns null for an empty body, which takes the register_err branch below.
                BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                if (res != null) {
                    // Zero means success. A zero-delay timer on the main-thread scheduler moves
                    // the toast and the success dialog onto the UI thread, and the early return
                    // skips the failure handling.
                    if (res.getError_code() == 0) {
                        Observable.timer(0L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                TLog.showToast(context, res.getMsg());
                                showSuccessDialog();
                            }
                        });
                        return;
                    } else {
                        // Any non-zero code goes to showHasRegister, which acts only on 2001.
                        showHasRegister(res.getError_code());
                        msg = res.getMsg();
                    }

                } else {
                    msg = getString(R.string.register_err);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });

    }

    /**
     * Greys out the send-code button and makes it unclickable. Posting through runOnUiThread lets
     * network callbacks call it.
     */
    private void disableCheckButton(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                huoquyanzhengma.setBackgroundResource(R.drawable.gray_bg);
                huoquyanzhengma.setClickable(false);
            }
        });
    }

    /**
     * Restores the red background and clickability. The countdown's onCompleted does the same
     * directly, because it already runs on the main thread.
     */
    private void enableCheckButton(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                huoquyanzhengma.setBackgroundResource(R.drawable.red_bg);
                huoquyanzhengma.setClickable(true);
            }
        });
    }

    /**
     * Only an empty phone number stops this locally; an empty image code is still sent. The button
     * is disabled before the request and stays disabled through a successful countdown, while the
     * error, non-zero and null-result paths re-enable it.
     */
    private void checkPicCode() {
        final String phone = shoujiEt.getText().toString();
        String code = etPicCode.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            TLog.showToast(context, getString(R.string.qingshurushoujihao));
            return;
        }
        disableCheckButton();
        new CheckPicCode(context).start(phone, code, new ICallback() {
            String msg = "";
            @Override
            public void error(String err) {
                // A failed send reloads the image, so the user must type a new image code before
                // retrying.
                loadPicCode();
                TLog.showToast(context, getString(R.string.fasongyanzhengmashibai));
                enableCheckButton();
            }

            @Override
            public void response(int code, String data) {
                BaseResponseData send = new Gson().fromJson(data, BaseResponseData.class);
                if (send != null) {
                    msg = send.getMsg();
                    // Zero starts the countdown, which re-enables the button when it ends. Any
                    // other code reloads the image and re-enables the button at once.
                    if (send.getError_code() == 0) {
                        countTime();
                    }else{
                        loadPicCode();
                        enableCheckButton();
                    }
                    // The server message is toasted after both success and refusal.
                    showToast(msg);
                }else{
                    enableCheckButton();
                }
            }
        });
    }

    /**
     * Requests a code for the phone through VerifyCode with a null first argument and no image
     * code. The button is disabled directly on the calling thread.
     */
    private void huoquyanzhengma() {
        String phone = shoujiEt.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            TLog.showToast(context, getString(R.string.qingshurushoujihao));
            return;
        }
        huoquyanzhengma.setBackgroundResource(R.drawable.gray_bg);
        huoquyanzhengma.setClickable(false);

        new VerifyCode(this).start(null, phone, new ICallback() {
            String msg = "";

            @Override
            public void error(String err) {
                // A request error only re-enables the button; no toast is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        huoquyanzhengma.setBackgroundResource(R.drawable.red_bg);
                        huoquyanzhengma.setClickable(true);
                    }
                });
            }

            @Override
            public void response(int code, String data) {
                // Parsing is guarded, so a malformed body, a null result or a non-zero code all
                // reach the runnable below, which toasts msg and re-enables the button. If parsing
                // fails, msg stays empty.
                try {
                    BaseResponseData send = new Gson().fromJson(data, BaseResponseData.class);
                    if (send != null) {
                        msg = send.getMsg();

                        if (send.getError_code() == 0) {
                            // Success returns before that runnable, so the button stays disabled
                            // while countTime runs.
                            countTime();
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TLog.showToast(context, msg);
                        huoquyanzhengma.setBackgroundResource(R.drawable.red_bg);
                        huoquyanzhengma.setClickable(true);
                    }
                });

            }
        });
    }

    /**
     * Counts down on the main-thread scheduler and updates the label inside map, before each tick
     * is delivered. take stops the otherwise endless interval, and onCompleted restores the red
     * background, the plain label and clickability.
     */
    private void countTime() {
        countdown = Observable.interval(1, TimeUnit.SECONDS , AndroidSchedulers.mainThread()).map(new Func1<Long, Object>() {
            @Override
            public Object call(Long aLong) {
                // interval emits 0, 1, 2 and so on. With timeCount 60, the first tick, one second
                // in, shows (60), and the 60th tick, index 59, shows (1).
                huoquyanzhengma.setText("(" + (timeCount - aLong) + ")" + getString(R.string.chongxinhuoqu));
                return null;
            }
        }).take(timeCount).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                huoquyanzhengma.setBackgroundResource(R.drawable.red_bg);
                huoquyanzhengma.setText(getString(R.string.chongxinhuoqu));
                huoquyanzhengma.setClickable(true);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * Needs no cinema. After the agreement and code checks, it sends card number, phone, password,
     * code and name, each passed through Encode.url, as query parameters.
     */
    private void registerCard() {
        if (!yonghuxieyi_checked) {
            TLog.showToast(context, getString(R.string.qinggouxuanyonghuxieyi));
            return;
        }
        String yanzhengma = yanzhengmaEt.getText().toString();
        if (TextUtils.isEmpty(yanzhengma)) {
            TLog.showToast(context, getString(R.string.shuru_duanxin));
            return;
        }
        String kahao = kaohaoEt.getText().toString();
        String yonghuming = yonghumingEt.getText().toString();
        String mima = mimaEt.getText().toString();
        String phone = shoujiEt.getText().toString();

        String url = String.format("http://newweb.cinema.example/api/iregister/create_member_with_card/?card_number=%1$s&mobile=%2$s&password=%3$s&security_code=%4$s&username=%5$s",
                Encode.url(kahao), Encode.url(phone), Encode.url(mima), Encode.url(yanzhengma), Encode.url(yonghuming));

        new RegisterCard(this).start(url, null, new ICallback() {
            private String msg;

            @Override
            public void error(String err) {
                showToast(getString(R.string.register_err));
            }

            @Override
            public void response(int code, final String data) {
                // Handled the same way as in registerNoCard: zero shows the success path on the
                // main thread, a non-zero code goes to showHasRegister, and a null result falls to
                // register_err.
                BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);

                if (res != null) {
                    if (res.getError_code() == 0) {
                        Observable.timer(0L, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                TLog.showToast(context, res.getMsg());
                                showSuccessDialog();
                            }
                        });
                        return;
                    } else {
                        showHasRegister(res.getError_code());
                        msg = res.getMsg();
                    }

                } else {
                    msg = getString(R.string.register_err);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Shows RegisterSuccessDialog and keeps the Dialog it returns, so either login outcome can
     * dismiss it.
     */
    private void showSuccessDialog() {
        RegisterSuccessDialog d = new RegisterSuccessDialog(RegisterActivity.this);
        final Dialog dialog = d.show(null, null);
        // 延迟2s
        Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The fields are read when the timer fires, not when the dialog opens, so these
                // are the values that are logged in.
                String yonghuming = yonghumingEt.getText().toString();
                String mima = mimaEt.getText().toString();

                // 1.登录
                LoginControl loginControl = new LoginControl(context);
                // Both outcomes dismiss the dialog on the UI thread. Only success starts
                // MainActivity and posts Close.
                loginControl.login(yonghuming, mima, new ICallback() {
                    @Override
                    public void error(String err) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                TLog.showToast(context, getString(R.string.login_error));
                            }
                        });
                    }

                    @Override
                    public void response(int code, String data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                {
                                    // 2.切换到主页面
                                    Intent i = new Intent(context, MainActivity.class);
                                    startActivity(i);

                                    // 3.退出
                                    EventBus.getDefault().post(new Close());
                                }
                            }
                        });

                    }
                });
            }
        });
    }

    /**
     * Bound through the view binder rather than in findId. Opens YonghuXieyiActivity.
     */
    @OnClick(R.id.yonghuxieyi_website_id)
    public void yonghuxieyi_website(View v) {
        Intent i = new Intent(context, YonghuXieyiActivity.class);
        startActivity(i);
    }

    /**
     * Bound through the view binder. Shows the showRegisterWenhao message from ToastUtils.
     */
    @OnClick(R.id.wenhao_id)
    public void wenhao(View v) {
        new ToastUtils(context).showRegisterWenhao();
    }

    /**
     * Called from the registration callbacks with a non-zero error code. Only 2001 produces an
     * alert, whose positive button finishes this activity, and other codes show nothing here. The
     * catch stops any exception from building or showing the dialog from escaping the runnable.
     */
    public void showHasRegister(final int code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (code == 2001) {
                        AlertDialog.Builder b = new AlertDialog.Builder(context)
                                .setTitle(R.string.shoujihaoyijingbeizhuce)
                                .setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                });

                        b.create().show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
