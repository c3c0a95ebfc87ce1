/*
 * Shows a screen-wide dialog at the bottom of the window with one wheel of options from ZiLiao's
 * getHunyin_res array, and sends the choice under the key "marital_status". An anonymous wheel
 * listener keeps the selected index in currentItem. The queding button turns that index into a
 * value through ZiLiao's getHunyinType before sending it. The class itself is also registered as a
 * listener, but its onChanged does nothing.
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

public class HunYinDialog implements OnWheelChangedListener {
	private WheelView wheelView;
	private String item;
	private int currentItem;
	private Context context;
	private LayoutInflater layoutInflater;
	private Dialog dialog;
	private Activity activity;

	public HunYinDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		layoutInflater = LayoutInflater.from(context);
	}

	public void show() {
		dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.activity_hun_yin, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		bindViews(view);
		initView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, layoutParams);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		// As in the other bottom dialogs, the context must be an Activity for this cast, and the
		// window is widened to the display width.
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
				(WheelView) view.findViewById(R.id.hunyin_wheelview);
	}

	private void initView(View view) {
		item = context.getString(R.string.yihun);

		final String[] hunyinRes =
				new ZiLiao(context).getHunyin_res();
		item = hunyinRes[0];
		// 添加变更监听
		wheelView.addChangingListener(this);
		wheelView.addChangingListener(new OnWheelChangedListener() {
		
			@Override
			public void onChanged( WheelView wheel, int oldValue, int newValue) {
				currentItem =
						wheelView.getCurrentItem();
				// The same hunyinRes array backs the wheel's adapter, so the index picks the label
				// shown at that position.
				item = hunyinRes[currentItem];
			}
		});

		ArrayWheelAdapter<String> arrayWheelAdapter =
				new ArrayWheelAdapter<String>(context, hunyinRes);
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
				 // currentItem keeps its default 0 until the wheel fires a change, so confirming
				 // at once sends the type for index 0; the empty-string prefix turns the returned
				 // value into text.
				 task.update("marital_status", "" + new ZiLiao(context).getHunyinType(currentItem), dialog);
			}
		});
	}

	@Override
	public void onChanged( WheelView wheel, int oldValue, int newValue) {
	}
}
