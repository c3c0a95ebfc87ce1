/*
 * Base for screens. In onCreate it locks portrait unless a subclass opts out, and it stays
 * registered with the default EventBus until onDestroy. Its setContentView override builds the
 * title bar controller right after the layout is inflated, so subclasses may use titlebar only
 * after their own setContentView. A Close event finishes every live instance.
 */
package com.alnoren.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.RelativeLayout;

import com.alnoren.R;
import com.alnoren.controller.TitleBarControl;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.utils.TLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有界面的基类：竖屏、标题栏、EventBus注册，收到Close时关闭
 */
public class BaseActivity extends FragmentActivity {

    /**
     * The activity itself, kept so anonymous inner classes and tasks can use it as a Context.
     */
    protected Activity context;

    /**
     * setContentView之后可用；布局里没有标题栏时它的方法什么也不做
     */
    protected TitleBarControl titlebar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (needScreenPortait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // EventBus rejects registering an object with no @Subscribe method; close below provides
        // one for every subclass.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looks up m_title in the layout just set; a layout without it passes null to
        // TitleBarControl.
        titlebar = new TitleBarControl(this, (RelativeLayout) findViewById(R.id.m_title));
    }

    /**
     * 是否固定竖屏，子类返回false后自己设置方向
     */
    protected boolean needScreenPortait() {
        return true;
    }

    /**
     * 任何线程都可调用
     */
    public void showToast(final String msg) {
        // Posts to the main thread, where toasts must be shown; when already on the main thread it
        // runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context, msg);
            }
        });
    }

    /**
     * 关闭所有界面（如去登录或重启前）
     */
    @Subscribe
    public void close(Close close) {
        finish();
    }
}
