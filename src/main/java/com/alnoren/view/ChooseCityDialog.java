/*
 * Reuses the base dialog with the body text hidden; its mAllow button shows a toast and then
 * dismisses the dialog.
 */
package com.alnoren.view;

import android.content.Context;
import android.view.View;

import com.alnoren.utils.TLog;

public class ChooseCityDialog extends BaseDialog {

	public ChooseCityDialog(Context context) {
		super(context);
	}

	@Override
	public void show(String head, String body) {
		super.show(head, body);
		mBody_dialog.setVisibility(View.GONE);
		mAllow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TLog.showToast(context, "切换城市");
				dialog.dismiss();
			}
		});
	}

}
