/*
 * Reuses the base dialog as a one-button notice. After the base show() it hides the body,
 * view_dialog and mNot_allow, relabels mAllow from R.string.know, and makes mAllow dismiss.
 */
package com.alnoren.view;

import android.content.Context;
import android.view.View;

import com.alnoren.R;

public class MiMaJianDanDialog extends BaseDialog {

	public MiMaJianDanDialog(Context context) {
		super(context);
	}

	@Override
	public void show(String head, String body) {
		super.show(head, body);
		mHead_dialog.setText(head);
		mBody_dialog.setVisibility(View.GONE);
		view_dialog.setVisibility(View.GONE);
		mNot_allow.setVisibility(View.GONE);
		mAllow.setText(context.getString(R.string.know));
		mAllow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

}
