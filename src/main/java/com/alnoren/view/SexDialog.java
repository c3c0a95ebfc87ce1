/*
 * Shows a full-width dialog anchored at the bottom, with a two-entry wheel built from the nan and
 * nv string resources; the wheel's change listener keeps item in step with the selected row.
 * Cancel dismisses the dialog. Confirm maps item to "M" or "F" and passes it, with the dialog, to
 * GeRenZiLiaoTask.update under the key "gender". Both buttons read the dialog field, which show()
 * assigns last, so they work only after show() has returned.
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
import com.alnoren.task.GeRenZiLiaoTask;
import com.alnoren.wheelview.ArrayWheelAdapter;
import com.alnoren.wheelview.OnWheelChangedListener;
import com.alnoren.wheelview.WheelView;

public class SexDialog implements OnWheelChangedListener {


	private Dialog dialog;
	private LayoutInflater layoutInflater;
	private Context context;
	private String item;
	private WheelView wheelView;
	private int currentItem;
	private Activity activity;


	/**
	 * context drives inflation, resources and the Activity cast in show(); activity is the one
	 * given to GeRenZiLiaoTask.
	 */
	public SexDialog(Context context,Activity activity) {
		this.context = context;
		this.activity = activity;
		layoutInflater = LayoutInflater.from(context);
	}


	public void show() {
		final Dialog dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.activity_sex, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// bindViews must run before initView, which configures the wheelView that bindViews looks
		// up.
		bindViews(view);
		initView(view);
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
		// The width is changed after show(). lp.width becomes the display width in pixels, so on a
		// 1080-pixel-wide screen the sheet is 1080 pixels wide.
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);

		this.dialog = dialog;

	}

	private void bindViews(View view) {
		wheelView = (WheelView) view.findViewById(R.id.sex_wheelview);
	}

	/****************************************取消及添加监听事件****************************************/

	private void initView(View view) {

		// item is primed with row 0 so that a confirm before any wheel change still maps to a
		// gender.
		item = context.getString(R.string.nan);
		final String[] items = {context.getString(R.string.nan), context.getString(R.string.nv)};
		wheelView.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The wheel's current index, not newValue, picks the entry; for example, index 1
				// gives the nv string.
				currentItem = wheelView.getCurrentItem();
				item = items[currentItem];
			}
		});
		// 设置wheelView的滚动样式
		wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
		wheelView.setVisibleItems(7);
		wheelView.setBackgroundResource(R.color.white);
		wheelView.setWheelForeground(R.color.white);
		wheelView.setBackground(context.getResources().getDrawable(R.drawable.wheel_bg));

		TextView cancel = (TextView) view.findViewById(R.id.cancel);
		TextView queding = (TextView) view.findViewById(R.id.queding);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});
		queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updateSex();
			}
		});
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {

	}


	/**提交修改性别*/
	private void updateSex() {
		String gender;
		// Any item other than the nan string becomes "F"; scrolling to row 1 and confirming sends
		// gender=F.
		if(item.equals(context.getString(R.string.nan))){
			gender = "M";
		}else{
			gender ="F";
		}
		// Confirm does not dismiss the dialog here; the dialog is handed to the task together with
		// the key and value.
		new GeRenZiLiaoTask(activity).update("gender", gender, dialog);

	}
}
