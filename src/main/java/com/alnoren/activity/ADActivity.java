/*
 * Shows a launch ad image, loaded with Glide from an intent extra, and after a fixed delay hands
 * control to ToLoginOrMain. A tap on the image cancels the pending timer and navigates at once.
 * When a link was passed, the tap also opens that link in MsgInfoActivity on top.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alnoren.R;
import com.alnoren.constants.IntentKey;
import com.alnoren.controller.ToLoginOrMain;
import com.bumptech.glide.Glide;

/**
 * 启动广告：显示广告图，点击打开广告链接，3秒后进入首页
 */
public class ADActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Delay in milliseconds before moving on without a tap.
     */
    private static final long SHOW_TIME = 3000;

    private Handler handler = new Handler();

    private String link;

    private Runnable toMain = new Runnable() {
        @Override
        public void run() {
            new ToLoginOrMain(ADActivity.this).go();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        link = getIntent().getStringExtra(IntentKey.webview_url);
        ImageView ad_img = (ImageView) findViewById(R.id.ad_img);
        Glide.with(this).load(getIntent().getStringExtra(IntentKey.adUrl)).into(ad_img);
        ad_img.setOnClickListener(this);
        handler.postDelayed(toMain, SHOW_TIME);
    }

    @Override
    public void onClick(View v) {
        // Cancelled first so the delayed navigation cannot run a second time after the tap.
        handler.removeCallbacks(toMain);
        // A tap with no link, or on another view, just moves on.
        if (v.getId() == R.id.ad_img && !TextUtils.isEmpty(link)) {
            // 首页（或首次的引导页）在下面，看完广告页返回
            toMain.run();
            Intent web = new Intent(this, MsgInfoActivity.class);
            web.putExtra(IntentKey.webview_url, link);
            startActivity(web);
        } else {
            toMain.run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a callback that is still pending, so leaving this screen early (for example with
        // Back) does not navigate later.
        handler.removeCallbacks(toMain);
    }
}
