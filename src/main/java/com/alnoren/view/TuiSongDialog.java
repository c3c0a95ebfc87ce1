/*
 * Extends BaseDialog: it calls the base show first, then gives mAllow a click listener that toasts
 * and dismisses the dialog.
 */
package com.alnoren.view;

import android.content.Context;
import android.view.View;

import com.alnoren.utils.TLog;

public class TuiSongDialog extends BaseDialog{


	public TuiSongDialog(Context context) {
		super(context);
	}

	@Override
	public void show(String head, String body) {
		super.show(head, body);
		// setOnClickListener replaces any listener already on mAllow.
		mAllow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TLog.showToast(context, "允许推送");
				dialog.dismiss();
			}
		});
	}


}
