/*
 * Builds a screen that shows one web page in a WebView under a title bar, whose left button opens
 * and closes the side menu of the host MainActivity. The page address is read from the fragment's
 * arguments under IntentKey.webview_url, so the caller must set those arguments before the view is
 * created.
 */
package com.alnoren.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnoren.R;
import com.alnoren.activity.MainActivity;
import com.alnoren.constants.IntentKey;

/**
 * 侧边菜单“品牌影城”：显示参数webview_url的网页，左上角打开菜单
 */
public class LumiaiyingchengFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webpage, container, false);
        configTitle(view);
        titlebar.setTitle(getString(R.string.text_lu_mi_yin_chen));
        titlebar.showRight(false);
        titlebar.setHanhaobao();
        // The cast requires the host activity to be a MainActivity; with any other host the tap
        // throws ClassCastException.
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).toggle();
            }
        });
        WebView web = (WebView) view.findViewById(R.id.webview);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(getArguments().getString(IntentKey.webview_url));
        return view;
    }
}
