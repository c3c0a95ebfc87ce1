/*
 * Shows a full-width share sheet at the bottom of the screen for one FilmDetailBean.DataBean.
 * show() stores the data, binds the four text buttons and wires them before the dialog appears.
 * Three buttons pass the stored data to WeixinShare or WeiboShare, each built on the context cast
 * to Activity. Cancel dismisses through the dialog field that show() assigns last, while the share
 * buttons leave the sheet open.
 */
package com.alnoren.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.FilmDetailBean;
import com.alnoren.share.WeiboShare;
import com.alnoren.share.WeixinShare;

public class ShareDialog {


	private Context context;
	private LayoutInflater layoutInflater;
	private Dialog dialog;
	private View view_dialog;
	private TextView cancel;
	private TextView weixin;
	private TextView pengyouquan;
	private TextView xinlang;
	private String head;
	private String body;
	private FilmDetailBean.DataBean data;

	public ShareDialog(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);

	}


	/**
	 * The data goes into a field that the listeners read when tapped, not when they are wired.
	 */
	public void show(FilmDetailBean.DataBean data) {
		this.data = data;
		Dialog dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.sharedialog, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// findId must come first; otherwise initView would attach listeners to null fields.
		findId(view);
		initView();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, params);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
	          /*
	          * 获取对话框的窗口对象及参数对象以修改对话框的布局设置
	          */
		Activity activity = (Activity) context;
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		// After show(), lp.width is set to the display's pixel width so the sheet spans the
		// screen.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);

		this.dialog = dialog;

	}

	private void initView() {

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		//微信好友分享
		weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// haoyou and pengyouquan are two separate WeixinShare calls fed the same data; the
				// context must be an Activity for the cast.
				new WeixinShare((Activity) context).haoyou(data);

			}
		});
		//微信朋友圈分享
		pengyouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WeixinShare((Activity) context).pengyouquan(data);

			}
		});
		//微博分享
		xinlang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new WeiboShare((Activity) context).share(data);
			}
		});
	}


	private void findId(View view) {
		weixin = (TextView) view.findViewById(R.id.weixin);
		pengyouquan = (TextView) view.findViewById(R.id.pengyouquan);
		xinlang = (TextView) view.findViewById(R.id.xinlang);
		cancel = (TextView) view.findViewById(R.id.cancel);
		view_dialog = view.findViewById(R.id.view_dialog);
	}
}
