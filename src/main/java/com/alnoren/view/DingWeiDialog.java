/*
 * Reuses the base dialog with head and body both shown; mAllow shows a toast and then dismisses,
 * while mNot_allow only dismisses, as wired in the base class.
 */
package com.alnoren.view;

import android.content.Context;
import android.view.View;

import com.alnoren.utils.TLog;

public class DingWeiDialog extends BaseDialog {

	public DingWeiDialog(Context context) {
		super(context);
	}

	@Override
	public void show(String head, String body) {
		super.show(head, body);
		mAllow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TLog.showToast(context, "允许访问地理位置");
				dialog.dismiss();
			}
		});
	}

}
