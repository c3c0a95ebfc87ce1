/*
 * Shows a screen-wide dialog at the bottom of the window with one wheel of options from ZiLiao's
 * getJiaoyu_res array, and sends the choice under the key "education_level". An anonymous wheel
 * listener keeps the selected index in currentItem. The queding button converts that index with
 * ZiLiao's getJiaoyuType before sending it. The class is also registered as a listener, but its
 * onChanged does nothing.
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
import com.alnoren.utils.ZiLiao;
import com.alnoren.wheelview.ArrayWheelAdapter;
import com.alnoren.wheelview.OnWheelChangedListener;
import com.alnoren.wheelview.WheelView;

public class JiaoYuDialog implements OnWheelChangedListener {
	private WheelView wheelView;
	private String item;
	private int currentItem;
	private Context context;
	private LayoutInflater layoutInflater;
	private Dialog dialog;
	private Activity activity;

	public JiaoYuDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		layoutInflater = LayoutInflater.from(context);
	}

	public void show() {
		dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.activity_jiao_yu, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// bindViews must run first, since initView registers the listeners and the adapter on the
		// wheel it binds.
		bindViews(view);
		initView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, layoutParams);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		
		// Casting the context requires an Activity; the window width is then set to the display
		// width so the dialog spans the screen.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d =
				m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams params =
				dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		params.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(params);

	}

	private void bindViews(View view) {
		wheelView =
				(WheelView) view.findViewById(R.id.xueli_wheelview);
	}

	private void initView(View view) {

		final String[] jiaoyuRes =
				new ZiLiao(context).getJiaoyu_res();
		item = jiaoyuRes[0];
		// 添加变更监听
		wheelView.addChangingListener(this);
		wheelView.addChangingListener(new OnWheelChangedListener() {
		
			@Override
			public void onChanged( WheelView wheel, int oldValue, int newValue) {
				currentItem =
						wheelView.getCurrentItem();
				// The same jiaoyuRes array backs the adapter, so the wheel index picks the label
				// shown at that position.
				item = jiaoyuRes[currentItem];
			}
		});

		ArrayWheelAdapter<String> arrayWheelAdapter =
				new ArrayWheelAdapter<String>(context, jiaoyuRes);
		wheelView.setViewAdapter(arrayWheelAdapter);
		wheelView.setVisibleItems(7);

		// 取消
		TextView cancel =
				(TextView) view.findViewById(R.id.cancel);
		TextView queding =
				(TextView) view.findViewById(R.id.queding);

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		// 点击确定提交后台
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				 GeRenZiLiaoTask task = new GeRenZiLiaoTask(activity);
				 // currentItem is 0 until the wheel moves, so confirming at once sends the type
				 // for the first option; the empty-string prefix turns the returned value into
				 // text.
				 task.update("education_level", "" + new ZiLiao(context).getJiaoyuType(currentItem), dialog);
			}
		});
	}

	@Override
	public void onChanged( WheelView wheel, int oldValue, int newValue) {
	}
}
