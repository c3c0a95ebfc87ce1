/*
 * Base for fragments. Each fragment is registered with the default EventBus from onCreate to
 * onDestroy, and configTitle builds a title bar from the fragment's view. On each MsgCount event
 * the unread dot is redrawn from MApplication's count on the UI thread. The empty Close handler
 * gives every subclass at least one subscriber method.
 */
package com.alnoren.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.controller.TitleBarControl;
import com.alnoren.model.eventbusmodel.Close;
import com.alnoren.model.eventbusmodel.MsgCount;
import com.alnoren.utils.TLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 所有fragment的基类：标题栏、消息红点、EventBus注册
 */
public class BaseFragment extends Fragment {

    protected TitleBarControl titlebar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists, so events can arrive before configTitle
        // has set titlebar.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 用v里的m_title（v本身也可以是m_title）建立标题栏
     */
    protected void configTitle(View v) {
        titlebar = new TitleBarControl(getActivity(), (RelativeLayout) v.findViewById(R.id.m_title));
    }

    /**
     * 有未读消息时显示标题栏红点（需先setLoadMsgCount(true)）
     */
    protected void initMsgCount() {
        // The dot shows for any count above zero; titlebar must already be set.
        titlebar.showMsgCount(MApplication.getMsgCount() > 0);
    }

    @Subscribe
    public void onMsgCount(MsgCount count) {
        Activity activity = getActivity();
        // Events can arrive after the fragment is detached; with no activity, nothing is redrawn.
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Skips an event that arrives before configTitle has run.
                if (titlebar != null) {
                    initMsgCount();
                }
            }
        });
    }

    /**
     * 任何线程都可调用
     */
    public void showToast(final String msg) {
        final Activity activity = getActivity();
        // Call only while the fragment is attached, because its activity is both the Context and
        // the thread target.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(activity, msg);
            }
        });
    }

    /**
     * 界面由所在的activity关闭，这里不用做什么
     */
    @Subscribe
    public void close(Close close) {
    }
}
