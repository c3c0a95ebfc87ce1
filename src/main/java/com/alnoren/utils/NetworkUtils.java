/*
 * Reports whether the active network is fully connected.
 */
package com.alnoren.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {

    /**
     * 当前的网络是否处于已连接状态
     */
    public static boolean isConnectedByState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives false, and a network still in CONNECTING also gives false.
        return info != null && info.getState() == NetworkInfo.State.CONNECTED;
    }
}
