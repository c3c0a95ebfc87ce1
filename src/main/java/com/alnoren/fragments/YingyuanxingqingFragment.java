/*
 * Builds the cinema detail screen like the other web page fragments, loading the URL from the
 * webview_url argument, but also hides the zoom buttons and attaches a WebChromeClient.
 */
package com.alnoren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnoren.R;
import com.alnoren.constants.IntentKey;

/**
 * 影院详情：显示参数webview_url的网页，左上角返回
 */
public class YingyuanxingqingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webpage, container, false);
        configTitle(view);
        titlebar.setTitle(getString(R.string.yingyuanxiangqin));
        titlebar.showRight(false);
        WebView web = (WebView) view.findViewById(R.id.webview);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        // Only hides the on-screen zoom buttons; whether pinch zoom works depends on other
        // WebSettings.
        settings.setDisplayZoomControls(false);
        // Even the default WebChromeClient gives the page a handler for JavaScript dialogs, title
        // and progress events.
        web.setWebChromeClient(new WebChromeClient());
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getArguments().getString(IntentKey.webview_url));
        return view;
    }
}
