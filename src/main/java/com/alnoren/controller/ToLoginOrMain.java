package com.alnoren.controller;

import android.app.Activity;
import android.content.Intent;

import com.alnoren.activity.MainActivity;
import com.alnoren.activity.SplashIntroActivity;
import com.alnoren.constants.SPKey;
import com.alnoren.utils.SPUtils;

public class ToLoginOrMain {

    private Activity context;

    public ToLoginOrMain(Activity context) {
        this.context = context;
    }

    /**
     * Opens MainActivity, or SplashIntroActivity until its intro has been seen, then finishes the calling activity so Back does not return to it.
     */
    public void go() {
        Intent i = new Intent(context, SPUtils.getBoolean(context, SPKey.silianbo)
                ? MainActivity.class : SplashIntroActivity.class);
        context.startActivity(i);
        context.finish();
    }

}
