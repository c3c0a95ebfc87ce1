/*
 * Loads the voucher guide address from the app config into a WebView with JavaScript and zoom
 * controls turned on. The screen sits under a title bar whose title comes from a string resource
 * and whose right button is hidden.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alnoren.MApplication;
import com.alnoren.R;

public class JuanShuoMingActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juan_shuo_ming);
        initTitle();
        WebView web= (WebView) findViewById(R.id.webview);
        WebSettings setting=web.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setDisplayZoomControls(true);
        web.loadUrl(MApplication.getAppConfig().getData().getApp_voucher_guide());
    }

    private void initTitle(){
        titlebar.setTitle(getString(R.string.youhuijuan1));
        titlebar.showRight(false);
    }
}
