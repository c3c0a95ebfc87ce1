/*
 * Shows a dialog holding one text view set to the given string. Touching outside does not close
 * it, and this class sets no click handler.
 */
package com.alnoren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;

public class HeadDialog {
	private Context context;
	private LayoutInflater layoutInflater;
	private Dialog dialog;
	private TextView yanzheng_text;
	private String head;

	public HeadDialog(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void show(String head) {
		dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.text, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// findId must run before initView, which writes the string into the view it binds.
		findId(view);
		initView(head);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, layoutParams);
		dialog.show();
	}

	private void initView(String head) {
		yanzheng_text.setText(head);
	}

	private void findId(View view) {
		yanzheng_text = (TextView) view.findViewById(R.id.yanzheng_text);

	}

}
