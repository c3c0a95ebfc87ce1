/*
 * Colours a window's status bar, either with a given colour or with the main_title_bg colour
 * resource by default.
 */
package com.alnoren.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

import com.alnoren.R;

/**
 * 5.0系统界面沉浸式变色
 */

public class ActivityImmerse {

    private Activity context;

    public ActivityImmerse(Activity context) {
        this.context = context;
    }

    /**
     * Reads the colour from resources and delegates to the two-argument form.
     */
    public void init(Window window){
        int color = context.getResources().getColor(R.color.main_title_bg);
        init(window,color);
    }

    public void init(Window window ,int color) {
        // setStatusBarColor exists only from API 21, so on older versions the colour is not
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

        }
    }

}
