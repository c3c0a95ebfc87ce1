/*
 * Shows a push message in a dialog over the given context, with a default body when the message is
 * empty, and opens the message list on confirm.
 */
package com.alnoren.receiver.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alnoren.R;
import com.alnoren.activity.ShowMessageLayoutActivity;
import com.alnoren.view.BaseDialog;

/**
 * 收到推送后，在当前界面弹出推送消息框；确定打开消息列表
 */
public class NotificationLogic {

    private Context context;

    public NotificationLogic(Context context) {
        this.context = context;
    }

    /**
     * 显示推送消息；消息为空时显示"您有一条新消息"。点确定打开ShowMessageLayoutActivity
     */
    public void showDialog(String message) {
        String body = TextUtils.isEmpty(message) ? context.getString(R.string.tuisong_xinxiaoxi) : message;
        new BaseDialog(context) {
            @Override
            public void show(String head, String body) {
                // The base show runs first; then the confirm button is relabelled and its click
                // listener replaced, so any handling the base class set on that button no longer
                // applies.
                super.show(head, body);
                mAllow.setText(R.string.queding);
                mAllow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses before launching, so the dialog does not stay over the message
                        // list.
                        dialog.dismiss();
                        context.startActivity(new Intent(context, ShowMessageLayoutActivity.class));
                    }
                });
            }
        }.show(context.getString(R.string.tuisong_biaoti), body);
    }
}
