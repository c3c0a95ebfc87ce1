/*
 * Feedback form in which the subject (zhuti) and content are required. On send, commit checks both
 * fields and posts them with Yijianfankui, addressed to the customer-service email from the app
 * config rather than to the email view's text. A successful response toasts the server's message
 * and closes the screen, a request error toasts tijiaoshibai, and both go through helpers that
 * switch to the UI thread.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.task.Yijianfankui;
import com.alnoren.utils.TLog;

/**
 *  反馈意见
 */
public class FeedBackActivity extends BaseActivity {

    private TextView email;
    private EditText content;
    private TextView send;
    private EditText zhuti;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initTitle();
        findId();
    }

    /**
     * send's listener calls commit, which reads zhuti, so zhuti must be assigned before any click
     * arrives; that is after onCreate returns.
     */
    private void findId() {
        email = (TextView) findViewById(R.id.email);
        content = (EditText) findViewById(R.id.content);
        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        zhuti = (EditText) findViewById(R.id.zhuti);
    }

    private void commit() {
        String emailText = email.getText().toString();
        String contentText = content.getText().toString();
        String hint= getString(R.string.youxiang3);
        // The recipient comes from the app config, not from the email view.
        String emailAddress = MApplication.getAppConfig().getData().getCustomer_service_email();

        String title=zhuti.getText().toString();
        // The subject is checked before the content, so when both are empty only the subject toast
        // appears, and no request is sent.
        if (TextUtils.isEmpty(title)){
            TLog.showToast(context, getString(R.string.zhutibunengweikong));
            return;
        }
        if (TextUtils.isEmpty(contentText)){
            TLog.showToast(context, getString(R.string.zhengweibuweikong));
            return;
        }
        // A non-zero error code's message is toasted by the task, a failed request shows
        // tijiaoshibai; only success shows the server's message and closes the screen.
        new Yijianfankui(this).start(emailAddress, title, contentText, new ICallback() {
            @Override
            public void error(String error) {
                showFail(getString(R.string.tijiaoshibai));
            }

            @Override
            public void response(int responseCode, String data) {
                try{
                    BaseResponseData res=new Gson().fromJson(data,BaseResponseData.class);
                    if (res!=null){
                        if (res.getError_code()==0){
                            showSuccess(res.getMsg());
                        }
                    }
                }catch (Exception e){
                    // A parse failure only prints the trace; the screen stays open with no toast.
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * Network callbacks may run off the main thread, so the toast is posted to the UI thread.
     */
    private void showFail(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context,msg);
            }
        });
    }

    private void showSuccess(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context, msg);
                // finish runs after the toast is queued, on the same UI-thread pass, so the
                // message still shows as the screen closes.
                finish();
            }
        });

    }

    /**
     * 标题初始化
     */
    private void initTitle() {
        // The title is set and the right button is hidden, since this form has no title-bar
        // action.
        titlebar.setTitle(getString(R.string.fankui));
        titlebar.showRight(false);

    }
}
