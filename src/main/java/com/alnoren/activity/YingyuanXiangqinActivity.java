/*
 * Static screen that inflates activity_yingyuanxiangqin and sets the title bar from BaseActivity
 * to the yingyuanxiangqin string with its right-hand control hidden.
 */
package com.alnoren.activity;

import android.os.Bundle;

import com.alnoren.R;

public class YingyuanXiangqinActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yingyuanxiangqin);
        initTitle();
    }

    private void initTitle() {
        titlebar.setTitle(getString(R.string.yingyuanxiangqin));
        titlebar.showRight(false);
    }
}
