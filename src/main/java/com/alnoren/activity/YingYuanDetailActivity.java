/*
 * Shows a detail screen by placing a YingyuanxingqingFragment into the R.id.frame container and
 * handing it the webview_url extra from the launching intent as its argument. The activity loads
 * nothing itself; the fragment gets the address only through its arguments Bundle.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alnoren.R;
import com.alnoren.constants.IntentKey;
import com.alnoren.fragments.YingyuanxingqingFragment;

public class YingYuanDetailActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ying_yuan_detail);

        YingyuanxingqingFragment info = new YingyuanxingqingFragment();
        Bundle b = new Bundle();
        b.putString(IntentKey.webview_url, getIntent().getStringExtra(IntentKey.webview_url));
        info.setArguments(b);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace swaps out whatever fragment is already in the container instead of stacking a
        // second one on top of it.
        ft.replace(R.id.frame, info);
        ft.commit();
    }

    private void initWebview() {
        WebSettings settting = webview.getSettings();
        settting.setJavaScriptEnabled(true);
        settting.setDisplayZoomControls(false);
        webview.setWebChromeClient(new WebChromeClient());
    }

}
