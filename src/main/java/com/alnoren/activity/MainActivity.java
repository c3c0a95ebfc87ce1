/*
 * Hosts a sliding side menu. MainHomeFragment is added once as the base of menu_frame, and every
 * other menu entry adds its fragment on top with a back-stack entry. setViewStatus tracks the
 * selected menu view through priviousIndex and lastView, and emptying the back stack reselects the
 * home entry. EventBus events close the screen, refresh the menu labels, update the unread dot and
 * show a notification dialog. The public static showMessageDialog flag is read and cleared in
 * onCreate and onNewIntent. Back with an empty stack exits only on a second press within
 * effectiveIntervalTime.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.constants.IntentKey;
import com.alnoren.controller.CheckUserLogin;
import com.alnoren.controller.LocationExcute;
import com.alnoren.controller.LoginControl;
import com.alnoren.fragments.LumiaiyingchengFragment;
import com.alnoren.fragments.MainHomeFragment;
import com.alnoren.fragments.MsgcenterFragment;
import com.alnoren.fragments.SettingFragment;
import com.alnoren.fragments.UsercenterFragment;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.model.eventbusmodel.MsgCount;
import com.alnoren.model.eventbusmodel.ReceiverDialog;
import com.alnoren.model.eventbusmodel.RefreshMenuLanguage;
import com.alnoren.receiver.jpush.NotificationLogic;
import com.alnoren.task.MsgListTask;
import com.alnoren.task.UpgradeAppTask;
import com.alnoren.utils.TLog;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class MainActivity extends SlidingFragmentActivity {
    /**
     * Time in milliseconds of the last back press made with an empty stack. It starts at 0, so the
     * first press always falls outside the window.
     */
    private long lastClickTime;
    /**
     * Milliseconds within which a second back press with an empty stack finishes the activity.
     */
    private int effectiveIntervalTime = 2000;
    private TextView main;
    private TextView usercenter;
    private TextView msgcenter;
    private TextView lumiaiyingcheng;
    private TextView settingId;
    /**
     * Index of the selected menu entry, as passed by the callers: 1 user center, 2 home, 3 message
     * center, 4 cinema, 5 setting.
     */
    private int priviousIndex = 1;
    private MainHomeFragment mFrag;
    /**
     * The view last marked selected, which is cleared when an entry with a different index is
     * chosen.
     */
    private View lastView;
    private ImageView msg_count_point;
    public static boolean showMessageDialog=false;
    @Override
    protected void onResume() {
        super.onResume();
        new LoginControl(getApplicationContext()).loginAuto();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The translucent status bar and its transparent tint are applied only on API 19 and 20;
        // other API levels skip this block.
        if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintManager tintManager = new SystemBarTintManager(MainActivity.this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setTintColor(getResources().getColor(R.color.transparent));
        }
        initSliding();
        EventBus.getDefault().register(this);
        initLocation();
        main = (TextView) findViewById(R.id.main);
        usercenter = (TextView) findViewById(R.id.usercenter);
        msgcenter = (TextView) findViewById(R.id.msgcenter);
        lumiaiyingcheng = (TextView) findViewById(R.id.lumiaiyingcheng);
        settingId = (TextView) findViewById(R.id.setting_id);
        msg_count_point = (ImageView) findViewById(R.id.msg_count_point);
        // Home starts selected, and since lastView is still null nothing gets deselected.
        setViewStatus(main, 2);
        initMsgPoint();
        appUpgrade();
        initPushAlias();
        new MsgListTask(this).start("1","20",null);
        // A true flag is turned into a ReceiverDialog event once and then reset, so the dialog is
        // not shown again on a later create.
        if (showMessageDialog){
            EventBus.getDefault().post(new ReceiverDialog());
            showMessageDialog=false;
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The same check runs when an existing instance is brought back with a new intent, because
        // onCreate is not called again then.
        if (showMessageDialog){
            EventBus.getDefault().post(new ReceiverDialog());
            showMessageDialog=false;
        }
    }
    private void initPushAlias(){
        // The push alias is set only when a logged-in user with data exists, and the member id is
        // used as the alias.
        if (MApplication.getLoginUser() != null && MApplication.getLoginUser().getData() != null) {
            new LoginControl(this).pushSetAlias(MApplication.getLoginUser().getData().getMember_id());
        }
    }
    private void appUpgrade() {
        new UpgradeAppTask(this).start(null, null, null);
    }

    private void setMenuName() {
        usercenter.setText(getString(R.string.text_user_login));
        main.setText(getString(R.string.text_main_home_mune));
        msgcenter.setText(getString(R.string.text_msg_center));
        lumiaiyingcheng.setText(getString(R.string.text_lu_mi_yin_chen));
        settingId.setText(getString(R.string.text_setting_mune));
    }

    private void initLocation() {
        new LocationExcute(this).onCreate();
    }

    /**
     * With EventBus 3 the method name does not choose the thread. The default mode delivers on the
     * posting thread, so runOnUiThread is what moves the dialog onto the main thread.
     */
    @Subscribe
    public void onEventMainThread(ReceiverDialog msg){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new NotificationLogic(MainActivity.this).showDialog("");
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onCreate so the bus drops its reference to the
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    private void initSliding() {
        // set the Behind View
        setBehindContentView(R.layout.main_menu);
        FragmentTransaction t = this.getSupportFragmentManager()
                .beginTransaction();
        // After any back-stack change, the listener waits 500 ms on the main thread and reselects
        // home if the stack is then empty.
        getSupportFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    @Override
                    public void onBackStackChanged() {
                        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
                                if (backStackEntryCount == 0) {
                                    setViewStatus(main, 2);
                                }
                            }
                        });

                    }
                });
        // mFrag is committed without addToBackStack, so no popBackStack call removes it, and it
        // stays as the base under every other entry.
        mFrag = new MainHomeFragment();
        t.add(R.id.menu_frame, mFrag);
        t.commit();
        // customize the SlidingMenu
        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);// 设阴影宽度
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设滑动视图所留宽度
        sm.setFadeDegree(0);// 设渐变
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN); // 设置能够触发菜单的范围
        // Binding runs after setBehindContentView, since the binder requires each of the five menu
        // views to be found.
        ButterKnife.bind(this);
    }

    /**
     * LoginActivity posts Close right before starting a new MainActivity, so this instance
     * finishes and is replaced.
     */
    @Subscribe
    public void onEventMainThread(Close close) {
        finish();
    }

    @Subscribe
    public void onEventMainThread(RefreshMenuLanguage r) {
        setMenuName();
    }

    @Subscribe
    public void onEventMainThread(MsgCount count) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initMsgPoint();
            }
        });
    }

    /**
     * INVISIBLE hides the dot but keeps its space in the layout. Any non-zero count shows the dot.
     */
    private void initMsgPoint() {
        if (MApplication.getMsgCount() == 0) {
            msg_count_point.setVisibility(View.INVISIBLE);
        } else {
            msg_count_point.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.setting_id})
    public void showSetting() {
        setViewStatus(settingId, 5);
        toggle();
        getSupportFragmentManager().popBackStack();
        getSupportFragmentManager().popBackStack();
        FragmentTransaction t = this.getSupportFragmentManager()
                .beginTransaction();
        SettingFragment settingFragment = new SettingFragment();
        t.add(R.id.menu_frame, settingFragment);
        t.addToBackStack("setting");
        t.commit();
    }

    @OnClick({R.id.main})
    public void toMain() {
        setViewStatus(main, 2);
        toggle();
        getSupportFragmentManager().popBackStack();
    }

    @OnClick({R.id.usercenter})
    public void usercenter() {

        // The entry opens only when the login check returns true; otherwise nothing changes here.
        if(new CheckUserLogin(MainActivity.this).checkLoginAndShowDialog()) {
            setViewStatus(usercenter, 1);
            toggle();
            getSupportFragmentManager().popBackStack();
            FragmentTransaction t = this.getSupportFragmentManager()
                    .beginTransaction();
            UsercenterFragment usercenterFragment = new UsercenterFragment();
            t.add(R.id.menu_frame, usercenterFragment);
            t.addToBackStack("usercenter");
            t.commit();
        }
    }

    @OnClick({R.id.msgcenter})
    public void msgcenter() {
        if(new CheckUserLogin(MainActivity.this).checkLoginAndShowDialog()) {
            setViewStatus(msgcenter, 3);
            toggle();
            // One pop replaces the current top fragment, so after a normal selection the stack
            // holds a single entry above the home fragment.
            getSupportFragmentManager().popBackStack();
            FragmentTransaction t = this.getSupportFragmentManager()
                    .beginTransaction();
            MsgcenterFragment msgcenterFragment = new MsgcenterFragment();
            t.add(R.id.menu_frame, msgcenterFragment);
            t.addToBackStack("msgcenter");
            t.commit();
        }
    }

    @OnClick({R.id.lumiaiyingcheng})
    public void lumiyingcheng() {
        setViewStatus(lumiaiyingcheng, 4);
        toggle();
        getSupportFragmentManager().popBackStack();
        FragmentTransaction t = this.getSupportFragmentManager()
                .beginTransaction();
        LumiaiyingchengFragment lumiaiyingchengFragment = new LumiaiyingchengFragment();
        Bundle b = new Bundle();
        // The cinema page address comes from the app config and is handed to the fragment in its
        // arguments under IntentKey.webview_url.
        b.putString(IntentKey.webview_url,
                MApplication.getAppConfig().getData().getApp_alnoren_cinemas());
        lumiaiyingchengFragment.setArguments(b);
        t.add(R.id.menu_frame, lumiaiyingchengFragment);
        t.addToBackStack("msgcenter");
        t.commit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The previous view is deselected only when the index changes. For example, moving from home
     * (2) to the user center (1) deselects home, while choosing home again leaves it selected.
     */
    private void setViewStatus(View v, int index) {
        v.setSelected(true);
        if (index != priviousIndex) {
            if (lastView != null) {
                lastView.setSelected(false);
            }
        }
        priviousIndex = index;
        lastView = v;
    }

    @Override
    public void onBackPressed() {
        // the count is taken before popping; 1 means the last fragment is leaving
        int backnum = getSupportFragmentManager().getBackStackEntryCount();
        if (backnum > 0) {
            super.onBackPressed();
            // super has already popped, so a count of 1 means the stack is now empty. Home is
            // reselected here right away, and the back-stack listener does it again after 500 ms.
            if (backnum == 1) {
                setViewStatus(main, 2);
            }
        } else {
            long currentTime = System.currentTimeMillis();
            // With effectiveIntervalTime at 2000, a first press at 10000 ms compared against 0
            // gives 10000, which is not under 2000, so a toast is shown. A second press at 11500
            // gives 1500 and finishes the activity.
            boolean isEffectiveClick = currentTime - lastClickTime < effectiveIntervalTime;
            lastClickTime = currentTime;
            if (!isEffectiveClick) {
                TLog.showToast(this, getString(R.string.shuangjituichu));
            } else {
                finish();
            }
        }

    }
}
