/*
 * Builds a settings screen that switches the app between Chinese and English, clears the Glide
 * image caches, opens the feedback screen and shows the app's version name. A language tap saves
 * the choice under the "_language" preference, moves the highlight and applies the locale through
 * MApplication. It then reports the choice to the server with LanguageChange, and only a success
 * answer leads to the delayed restart through SplashActivity. On creation the highlight is
 * restored from the same preference, so the stored value and the highlighted button stay in step.
 */
package com.alnoren.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.FeedBackActivity;
import com.alnoren.activity.SplashActivity;
import com.alnoren.configs.AppLanguage;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.task.LanguageChange;
import com.alnoren.utils.AppUtils;
import com.alnoren.utils.SPUtils;
import com.alnoren.utils.TLog;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private TextView english, chinese, yuyan, like, lijipingfen, huancun, fankui;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not taken from any
        // container; the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.activity_setting, null);
        // An empty listener makes the root clickable, so taps on blank areas are consumed here and
        // do not fall through to any view beneath this screen.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Kept so that fingViews, onClick and the asynchronous callback in clear can use it after
        // this method returns.
        context = getActivity();
        configTitle(view);
        titlebar.setTitle(getString(R.string.text_setting));
        titlebar.showRight(false);
        titlebar.setLeftClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow removes the top back-stack entry right away instead of scheduling
                // the pop.
                getFragmentManager().popBackStackImmediate();
            }
        });
        // Views must be looked up first, because setListener and initLanguage dereference the
        // fields that fingViews fills and would throw a NullPointerException otherwise.
        fingViews(view);
        setListener();
        initLanguage();
        return view;
    }


    /**
     * Both handlers run the same four steps in the same order: save the code, move the highlight,
     * switch the app locale at once, then tell the server, whose success answer triggers the
     * restart.
     */
    private void setListener() {
        chinese.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "zh_cn" and "en_us" are written here, and initLanguage reads any other
                // non-empty value as English.
                SPUtils.putString(getActivity(), "_language", "zh_cn");
                isChinese(true);
                changeLanguage(AppLanguage.language_chinese);
                changeLanguageOnline("zh_cn");
            }
        });

        english.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.putString(getActivity(), "_language", "en_us");
                isChinese(false);
                changeLanguage(AppLanguage.language_english);
                changeLanguageOnline("en_us");
            }
        });
    }

    // Restarts the app from the splash screen after a short delay
    private void noitifyMainMenu() {
        // The toast shown just before this call stays visible for 1.5 s before the restart. The
        // callback is observed on the main thread because it starts an activity. Inside it, the
        // user location is cleared and Close is posted before the splash screen starts. The
        // activity is kept now, as the user may have left this screen before the timer fires.
        final Activity activity = getActivity();
        Observable.timer(1500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                MApplication.setUserLocation(null);
                EventBus.getDefault().post(new Close());
                Intent i = new Intent(activity, SplashActivity.class);
                activity.startActivity(i);
            }
        });
    }

    /**
     * The application context is cast to MApplication, so this holds only while MApplication is
     * the app's Application class; otherwise a ClassCastException is thrown.
     */
    private void changeLanguage(Locale locale) {
        ((MApplication) getActivity().getApplicationContext()).changeLanguage(locale);
    }


    /**
     * Traced cases: a missing or empty preference gives Chinese, "zh_cn" gives Chinese, and
     * "en_us" or any other value gives English. TextUtils.isEmpty also covers null, so a first
     * launch shows Chinese selected.
     */
    private void initLanguage() {
        String language = SPUtils.getString(getActivity(), "_language");
        boolean chi = true;
        if (TextUtils.isEmpty(language) || language.equals("zh_cn")) {
            chi = true;
        } else {
            chi = false;
        }
        isChinese(chi);
    }

    /**
     * Both buttons are restyled on every call, yellow for the chosen language and gray for the
     * other, so exactly one appears selected whatever the previous state.
     */
    private void isChinese(boolean china) {
        if (china) {
            chinese.setBackgroundResource(R.drawable.yellow_bg_);
            english.setBackgroundResource(R.drawable.gray_bg);
        } else {
            english.setBackgroundResource(R.drawable.yellow_bg_);
            chinese.setBackgroundResource(R.drawable.gray_bg);
        }
    }


    /**
     * If this call fails, the local preference and locale have already changed, no restart
     * happens and tijiaoshibai is shown. The toast and restart are posted to the UI thread because
     * they touch views and start an activity.
     */
    private void changeLanguageOnline(String lan) {
        new LanguageChange(getActivity()).start(null, lan, new ICallback() {
            @Override
            public void error(String error) {
                // getString needs the fragment attached, so the failure toast is dropped if the
                // user has already left this screen.
                if (getActivity() == null) return;
                showFail(getString(R.string.tijiaoshibai));
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    // An error_code of 0 is the only success. A non-zero code or a null parse
                    // result shows nothing, and a parse exception is printed and swallowed.
                    BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                    if (res != null && res.getError_code() == 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TLog.showToast(getActivity(), getString(R.string.jijiangchongqi));
                                noitifyMainMenu();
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
     * Usable from any thread because the toast goes through runOnUiThread; getActivity() is
     * dereferenced directly, so the fragment must still be attached.
     */
    private void showFail(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(getActivity(), msg);
            }
        });
    }

    private void showSuccess(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(getActivity(), msg);
            }
        });
    }

    /**
     * Only fankui and huancun are routed to this fragment's onClick; the two language buttons get
     * their own listeners in setListener.
     */
    private void fingViews(View view) {
        english = (TextView) view.findViewById(R.id.english);
        chinese = (TextView) view.findViewById(R.id.chinese);

        yuyan = (TextView) view.findViewById(R.id.yuyan);
        like = (TextView) view.findViewById(R.id.like);
        lijipingfen = (TextView) view.findViewById(R.id.lijipingfen);
        huancun = (TextView) view.findViewById(R.id.huancun);
        fankui = (TextView) view.findViewById(R.id.fankui);
        fankui.setOnClickListener(this);
        huancun.setOnClickListener(this);
        // Concatenation turns the version name into a String, so the text overload of setText is
        // used.
        lijipingfen.setText(AppUtils.getVerName(context) + "");
    }

    @Subscribe
    public void onEventMainThread(Close close) {
    }

    private void initNames() {
        titlebar.setTitle(getString(R.string.text_setting));
        yuyan.setText(getString(R.string.yuyan));
        like.setText(getString(R.string.like));
        lijipingfen.setText(getString(R.string.pingfen));
        huancun.setText(getString(R.string.huancun));
        fankui.setText(getString(R.string.fankui));

        chinese.setText(getString(R.string.zhongwen));
        english.setText(getString(R.string.english));

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id, and only huancun and fankui are registered with this listener, so
        // any other id does nothing.
        switch (v.getId()) {
            case R.id.huancun:
                clear();
                break;
            case R.id.fankui:
                startActivity(new Intent(context,FeedBackActivity.class));
                break;
        }
    }

    /**
     * Glide's disk cache must be cleared off the main thread and its memory cache on it, so the
     * work is split between the io scheduler and the main-thread subscriber.
     */
    private void clear() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                Glide.get(context).clearDiskCache();
                // The empty string is only a signal: it tells the main-thread subscriber that the
                // disk clear has finished, so memory is cleared and the toast shown afterwards.
                subscriber.onNext("");
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                Glide.get(context).clearMemory();
                TLog.showToast(context, getString(R.string.clear_complete));

            }
        });
    }
}
