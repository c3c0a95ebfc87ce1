package com.alnoren.receiver.jpush;

import android.content.Context;
import android.text.TextUtils;

import com.alnoren.R;
import com.alnoren.view.TuiSongDialog;

/**
 * 收到推送后，在当前界面弹出推送消息框
 */
public class NotificationLogic {

    private Context context;

    public NotificationLogic(Context context) {
        this.context = context;
    }

    /**
     * 用TuiSongDialog显示推送消息；消息为空时显示"您有一条新消息"
     */
    public void showDialog(String message) {
        String body = TextUtils.isEmpty(message) ? context.getString(R.string.tuisong_xinxiaoxi) : message;
        new TuiSongDialog(context).show(context.getString(R.string.tuisong_biaoti), body);
    }
}
