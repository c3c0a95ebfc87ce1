/*
 * Shows short and long toasts centred on screen for the context it is built with.
 */
package com.alnoren.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.alnoren.R;

/**
 * 居中显示的提示
 */
public class ToastUtils {

    private Context context;

    public ToastUtils(Context context) {
        this.context = context;
    }

    /**
     * 屏幕中间显示一条短提示；任何线程都可调用
     */
    public void showInCenterShort(final String text) {
        // Off the main thread the call reposts itself to the main looper and returns; the rerun
        // passes this check and shows the toast there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showInCenterShort(text);
                }
            });
            return;
        }
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Gravity CENTER with zero offsets places the toast in the middle instead of its usual
        // spot near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 注册页"?"的说明：会员卡号在哪里
     */
    public void showRegisterWenhao() {
        Toast toast = Toast.makeText(context, context.getString(R.string.register_wenhao_tishi), Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
