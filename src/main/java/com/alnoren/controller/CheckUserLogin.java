/*
 * Checks whether a user is logged in, using MApplication's stored user. If nobody is logged in, it
 * can offer a dialog whose confirm button broadcasts a Close event and then opens LoginActivity.
 * The activity given to the constructor supplies the dialog's strings, hosts the dialog and starts
 * the login screen.
 */
package com.alnoren.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.activity.LoginActivity;
import com.alnoren.model.User;
import com.alnoren.model.eventbusmodel.Close;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:判断用户是否处于登录状态
 */
public class CheckUserLogin {

    private Activity context;

    public CheckUserLogin(Activity context){
        this.context=context;
    }

    /**
     *判断用户是否处于登录状态
     *@return
     */
    public boolean checkLogin(){
        // Login state means only that MApplication holds a non-null User; the server is not asked.
        User user = MApplication.getLoginUser();
        if(user==null){
            return false;
        }else{
            return true;
        }
    }

    /**
     *判断用户登录状态，如果没有登录就弹出dialog提示
     *@return
     */
    public boolean checkLoginAndShowDialog(){
        // Returns the same answer as checkLogin; the dialog is only a side effect when the result
        // is false.
        boolean b = checkLogin();
        if(!b){
            showDialog();
        }
        return b;
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.ninweidengluqingdenglu))
                .setPositiveButton(context.getString(R.string.denglu), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses the stored activity, not the DialogInterface, to start the login
                        // screen.
                        toLogin(context);
                    }
                })
                .setNegativeButton(context.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // Tapping outside the dialog or pressing back closes it without logging in.
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Description:从指定的activity中跳到登录界面
     */
    public void toLogin(Context c){
        // Close is posted on the default EventBus before the login activity is started. The intent
        // and startActivity use the stored activity; the argument c is not read.
        EventBus.getDefault().post(new Close());
        Intent i=new Intent(context,LoginActivity.class);
        context.startActivity(i);
    }
}
