/*
 * Shows a notification's details by placing a MsgInfomationFragment in R.id.frame. The webview_url
 * intent extra is passed to it under the same key.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alnoren.R;
import com.alnoren.constants.IntentKey;
import com.alnoren.fragments.MsgInfomationFragment;

/**
 * 通知详情页
 */
public class MsgInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_info);

        // Each onCreate, including one after recreation, replaces whatever fragment R.id.frame
        // holds.
        FragmentTransaction t=getSupportFragmentManager().beginTransaction();
        MsgInfomationFragment msgInfoFragment=new MsgInfomationFragment();
        Bundle bundle = new Bundle();
        bundle.putString(IntentKey.webview_url,getIntent().getStringExtra(IntentKey.webview_url));
        msgInfoFragment.setArguments(bundle);
        t.replace(R.id.frame,msgInfoFragment);
        t.commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
