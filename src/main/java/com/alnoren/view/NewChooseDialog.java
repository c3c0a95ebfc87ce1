/*
 * Reuses the base dialog as a one-button notice. It hides the body, view_dialog and mNot_allow,
 * and labels mAllow from R.string.chongxuan; on click, mAllow shows a toast and dismisses the
 * dialog.
 */
package com.alnoren.view;

import android.content.Context;
import android.view.View;

import com.alnoren.R;
import com.alnoren.utils.TLog;

public class NewChooseDialog extends BaseDialog {

	public NewChooseDialog(Context context) {
		super(context);
	}

	@Override
	public void show(String head, String body) {
		super.show(head, body);
		mBody_dialog.setVisibility(View.GONE);
		view_dialog.setVisibility(View.GONE);
		mNot_allow.setVisibility(View.GONE);
		mAllow.setText(context.getString(R.string.chongxuan));
		mAllow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				TLog.showToast(context, "座位重新选择");
				dialog.dismiss();
			}
		});
	}

}
