/*
 * Shows the ticket purchase terms in a WebView with JavaScript and zoom controls enabled, loading
 * the page URL from the app configuration.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alnoren.MApplication;
import com.alnoren.R;

public class GoupiaoTiaokuanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_juan_shuo_ming);
        initTitle();
        WebView web = (WebView) findViewById(R.id.webview);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDisplayZoomControls(true);
        // Every getter in this chain is dereferenced, so the app config and its data must already
        // be loaded when this screen opens.
        web.loadUrl(MApplication.getAppConfig().getData().getApp_ticket_rule());
    }


    private void initTitle() {
        titlebar.setTitle(getString(R.string.guopiaotiaokuan));
        titlebar.showRight(false);
    }

}
