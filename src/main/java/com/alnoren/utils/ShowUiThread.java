package com.alnoren.utils;

import android.app.Activity;

import com.alnoren.R;

/**
 * 在Ui线程中显示
 */

public class ShowUiThread {

    public static void showToast(final Activity context , final String ss){
        final String m;
        if (ss == null){
            m = context.getString(R.string.tijiaoshibai);
        }else {
            m = ss;
        }
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run() {
                TLog.showToast(context, m);
            }
        });
    }
}
