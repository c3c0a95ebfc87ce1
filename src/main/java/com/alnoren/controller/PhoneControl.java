/*
 * Opens the dialer with the number filled in, without placing the call.
 */
package com.alnoren.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打电话：打开拨号界面并填好号码
 */
public class PhoneControl {

    public void tel(Context context, String phone) {
        Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }
}
