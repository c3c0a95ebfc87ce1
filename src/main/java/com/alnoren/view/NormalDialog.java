/*
 * Builds, shows and returns a two-button AlertDialog, so the caller can keep it and dismiss it
 * later. Blank button labels fall back to string resources, and the message is set only for
 * non-empty content.
 */
package com.alnoren.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.alnoren.R;

public class NormalDialog{

	private Context context;

	public NormalDialog(Context context) {
		this.context = context;
	}

	public Dialog createNormalTwoBtn(String title, String content, String strOk, String strNO, final DialogInterface.OnClickListener oklistener, final DialogInterface.OnClickListener nolistener) {

		// TextUtils.isEmpty treats null and zero-length strings alike, so either one gets the
		// resource label.
		if (TextUtils.isEmpty(strOk)) {
			strOk = context.getString(R.string.queding);
		}
		if (TextUtils.isEmpty(strNO)) {
			strNO = context.getString(R.string.quxiao);
		}

		AlertDialog.Builder twobuilder = new AlertDialog.Builder(context).setTitle(title).setPositiveButton(strOk, oklistener).setNegativeButton(strNO, new DialogInterface.OnClickListener() {
				// Wrapping the caller's listener lets a null nolistener still close the dialog on
				// the negative button.
				public void onClick(DialogInterface dialog, int which) {
					//如果实现了取消了监听器就执行监听器
					if(nolistener == null)

						dialog.dismiss();
					else
						nolistener.onClick(dialog, which);
				}
			}

		);
		if (!TextUtils.isEmpty(content)) {
			twobuilder.setMessage(content);
		}

		AlertDialog twodlg = twobuilder.create();



		twodlg.show();

		return twodlg;

	}

}
