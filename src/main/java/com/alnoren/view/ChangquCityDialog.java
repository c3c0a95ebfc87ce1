/*
 * Shows a screen-wide dialog at the bottom of the window with two linked wheels: cities on one
 * and, for the chosen city, cinemas on the other. initView loads the city list and attaches this
 * class as the change listener of both wheels. It then calls initCity, which fetches the selected
 * city's cinemas and rebuilds the second wheel, then initYingCheng, which stores the chosen
 * cinema's id in you_id. onChanged repeats that chain whenever a wheel moves, and the queding
 * button sends you_id under the key "cinema".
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

import com.apkfuns.logutils.LogUtils;
import com.alnoren.R;
import com.alnoren.adapter.ArrayWheelCityAdapter;
import com.alnoren.adapter.ArrayWheelYingChengAdapter;
import com.alnoren.controller.CityControl;
import com.alnoren.model.CinemaBean;
import com.alnoren.task.GeRenZiLiaoTask;
import com.alnoren.wheelview.OnWheelChangedListener;
import com.alnoren.wheelview.WheelView;

import java.util.List;

public class ChangquCityDialog implements OnWheelChangedListener {

	private WheelView changquYingcheng;
	private WheelView changquCity;

	private List<CinemaBean> allCity;

	private TextView queding;

	private CityControl cityControl;
	private List<CinemaBean> youbian;

	private int currentItem_you;
	private int currentItem;
	private Context context;
	private LayoutInflater layoutInflater;
	private TextView cancel;
	private Dialog dialog;
	private String zuo_id;
	private String you_id;
	private Activity activity;
	private String chuan_id;

	public ChangquCityDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		layoutInflater = LayoutInflater.from(context);
	}

	/**
	 * Reads the cinema wheel's index and keeps the id of that entry of youbian, so youbian must
	 * already hold the list loaded by initCity.
	 */
	private void initYingCheng() {
		currentItem_you =
				changquYingcheng.getCurrentItem();
		LogUtils.d("-----youbian.size---->" + youbian.size());
		you_id = youbian.get(currentItem_you).getId();

	}

	private void initCity() {
		currentItem =
				changquCity.getCurrentItem();
		// zuo_id is the id of the city object inside the selected entry; it keys the cinema lookup
		// below.
		zuo_id = allCity.get(currentItem).getCity().getId();
		youbian =
				cityControl.getCinemasByCityID(zuo_id);
		if (null != youbian) {
			ArrayWheelYingChengAdapter arrayWheelYingChengAdapter =
					new ArrayWheelYingChengAdapter(context, youbian);
			changquYingcheng.setViewAdapter(arrayWheelYingChengAdapter);
		}

		// Resets the cinema wheel to the first entry so the index read by initYingCheng points
		// into the newly loaded list rather than at a position left over from the previous city.
		changquYingcheng.setCurrentItem(0);
		initYingCheng();

	}

	public void show() {
		dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.activity_chang_qu_ying_cheng, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		initView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, layoutParams);
		dialog.getWindow().setGravity(Gravity.BOTTOM); 
		dialog.show();

		// 提交服务器保存影城场区
		queding.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GeRenZiLiaoTask gerenziLiaoTask =
						new GeRenZiLiaoTask(activity);
				// Sends the id last stored by initYingCheng, so it follows the most recent wheel
				// movement.
				gerenziLiaoTask.update("cinema", you_id, dialog);
			}
		});

		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		// The context is cast to Activity, so this class needs an Activity context; the window
		// width is then set to the display width so the bottom dialog spans the screen.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d =
				m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams params =
				dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		params.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(params);

	}

	private void initView(View view) {
		changquYingcheng =
				(WheelView) view.findViewById(R.id.changqu_yingcheng);
		changquCity = (WheelView) view.findViewById(R.id.changqu_city);
		queding = (TextView) view.findViewById(R.id.queding);
		cancel = (TextView) view.findViewById(R.id.cancel);

		changquYingcheng.addChangingListener(this);
		changquCity.addChangingListener(this);

		cityControl = new CityControl();
		// The city list is fetched only the first time; later show() calls on the same instance
		// reuse it.
		if (null == allCity) {
			allCity = cityControl.getAllCity();
		}

		changquCity.setVisibleItems(7);
		changquYingcheng.setVisibleItems(7);

		ArrayWheelCityAdapter arrayWheelCityAdapter = new ArrayWheelCityAdapter(context, allCity);
		changquCity.setViewAdapter(arrayWheelCityAdapter);

		initCity();
		initYingCheng();
	}

	@Override
	public void onChanged( WheelView wheel, int oldValue, int newValue) {
		if (wheel == changquCity) {
			initCity();// 每次滚动--初始化影城上面初始化的影城
		} else if (wheel == changquYingcheng) {
			initYingCheng();
		}
	}
}
