/*
 * Coupon screen variant that, when closed through the title bar or back key, first starts
 * ZuoweiActivity and then finishes itself.
 */
package com.alnoren.activity;

import android.content.Intent;

public class MyYouhuiquanFromZuoweiActivity extends MyYouhuiquanActivity {

    @Override
    public void closeScreen() {
        Intent i = new Intent(context, ZuoweiActivity.class);
        startActivity(i);
        super.closeScreen();
    }

    @Override
    public void onBackPressed() {
        closeScreen();
    }
}
