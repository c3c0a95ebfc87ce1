package com.alnoren.controller;

import android.app.Activity;
import android.content.Intent;

import com.alnoren.activity.MainActivity;

public class ToLoginOrMain {

    private Activity context;

    public ToLoginOrMain(Activity context) {
        this.context = context;
    }

    /**
     * Always opens MainActivity, then finishes the calling activity so Back does not return to it.
     */
    public void go() {
        Intent i = new Intent(context,
                MainActivity.class);
        context.startActivity(i);
        context.finish();
    }

}
