/*
 * Shows a dialog with a close icon and a chongzhi button. Both handlers dismiss the dialog, and
 * the button then also starts ChongZhiActivity from the stored context.
 */
package com.alnoren.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.activity.ChongZhiActivity;

public class ChongZhiDialog {
	private Context context;
	private LayoutInflater layoutInflater;
	private Dialog dialog;
	private TextView chongzhi;
	private ImageView close;

	public ChongZhiDialog(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void show() {
		dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.yuebuzudialog, null);
		
		// The close icon is bound and wired here, before findId, which binds only the chongzhi
		// button.
		close = (ImageView) view.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// findId must run before initView, which attaches a listener to the view it binds.
		findId(view);
		initView();
		// Touching outside does not close it; only the two handlers or the back key do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, layoutParams);
		dialog.show();
	}

	private void initView() {
		chongzhi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				context.startActivity(new Intent(context, ChongZhiActivity.class));
			}
		});
	}

	private void findId(View view) {
		chongzhi = (TextView) view.findViewById(R.id.chongzhi);

	}

}
