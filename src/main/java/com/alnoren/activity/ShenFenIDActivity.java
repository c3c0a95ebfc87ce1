/*
 * Edits the user's ID card number. The field is prefilled from the logged-in user, and save sends
 * the trimmed text to GeRenZiLiaoTask under national_id unless it is empty.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.model.User;
import com.alnoren.task.GeRenZiLiaoTask;

/**
 * 修改身份证号，成功后关闭，个人资料页onResume时刷新
 */
public class ShenFenIDActivity extends BaseActivity {

    private EditText ziliao_edit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ziliao);
        titlebar.setTitle(getString(R.string.core_shenfenzheng));
        titlebar.showRight(false);
        ziliao_edit = (EditText) findViewById(R.id.ziliao_edit);
        ziliao_edit.setHint(R.string.core_qingshurushenfenzheng);
        User user = MApplication.getLoginUser();
        if (user != null && user.getData() != null) {
            // Prefills only when a user and its data are present; otherwise the hint shows.
            ziliao_edit.setText(user.getData().getNational_id());
        }
        findViewById(R.id.ziliao_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so input of only spaces counts as empty and is rejected.
                String id = ziliao_edit.getText().toString().trim();
                if (TextUtils.isEmpty(id)) {
                    showToast(getString(R.string.bunengweikong));
                } else {
                    // The server field name is passed as a literal key; the task owns the request
                    // and what happens after it.
                    new GeRenZiLiaoTask(context).update("national_id", id);
                }
            }
        });
    }
}
