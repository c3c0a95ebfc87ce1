/*
 * Shows a toast through TLog on the activity's UI thread, so callers may be on any thread.
 */
package com.alnoren.utils;

import android.app.Activity;

import com.alnoren.R;

/**
 * 在Ui线程中显示
 */

public class ShowUiThread {

    public static void showToast(final Activity context , final String msg){
        final String text;
        // A null message falls back to the tijiaoshibai string resource; text is final so the
        // Runnable can capture it.
        if (msg == null){
            text = context.getString(R.string.tijiaoshibai);
        }else {
            text = msg;
        }
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                TLog.showToast(context, text);
            }
        });
    }
}
