/*
 * Builds a dialog from one layout whose content is sized to match its parent, and leaves the bound
 * views in protected fields for subclasses. show() creates a fresh Dialog on each call and binds
 * the views through findId. initView then fills mHead_dialog and mBody_dialog and makes mNot_allow
 * dismiss. mAllow gets no handler here, so subclasses override show(), call super.show() first,
 * and only then change or wire the bound views.
 */
package com.alnoren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;

public abstract class BaseDialog {

	protected TextView mHead_dialog;
	protected TextView mBody_dialog;
	protected TextView mNot_allow;
	protected TextView mAllow;
	protected View view_dialog;
	protected Dialog dialog;
	private LayoutInflater layoutInflater;
	protected Context context;
	private String head;
	private String body;

	public BaseDialog(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void show(String head, String body) {
		dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.basedialog, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// findId must run before initView, which writes to the fields it sets.
		findId(view);
		initView(head, body);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, layoutParams);
		dialog.show();
	}

	private void initView(String head, String body) {

		mHead_dialog.setText(head);
		mBody_dialog.setText(body);
		mNot_allow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void findId(View view) {
		mHead_dialog = (TextView) view.findViewById(R.id.head_dialog);
		mBody_dialog = (TextView) view.findViewById(R.id.body_dialog);
		mNot_allow = (TextView) view.findViewById(R.id.not_allow);
		mAllow = (TextView) view.findViewById(R.id.allow);
		view_dialog = view.findViewById(R.id.view_dialog);
	}

}
