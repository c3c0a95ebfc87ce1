package com.alnoren.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.alnoren.MApplication;
import com.alnoren.R;

public class YonghuXieyiActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yonghuxieyi);
        titlebar.setTitle(getString(R.string.yonghuxieyi_title));
        titlebar.showRight(false);

        // The agreement URL comes from the app config in MApplication. The config and its data
        // must already be loaded before this page opens.
        String url = MApplication.getAppConfig().getData().getApp_register_rule();
        WebView web = (WebView) findViewById(R.id.webview);
        web.loadUrl(url);
    }
}
