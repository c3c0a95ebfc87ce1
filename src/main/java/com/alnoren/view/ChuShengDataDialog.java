/*
 * Shows a screen-wide dialog at the bottom of the window with three numeric wheels for year, month
 * and day, and submits the chosen date. Each wheel's own listener copies its selected label into
 * nian_ss, yue_ss or ri_ss. The queding button joins those three strings through jisuanData into a
 * year-month-day text and sends it under the key "date_of_birth". The class's own onChanged is not
 * registered with any wheel here.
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
import com.alnoren.wheelview.NumericWheelAdapter;
import com.alnoren.wheelview.OnWheelChangedListener;
import com.alnoren.wheelview.WheelView;

public class ChuShengDataDialog implements OnWheelChangedListener {
	private Dialog dialog;
	private LayoutInflater layoutInflater;
	private Context context;
	private WheelView nianWheelview;
	private WheelView yueWheelview;
	private WheelView riWheelview;

	private NumericWheelAdapter nianAdapter;
	private NumericWheelAdapter yueAdapter;
	private NumericWheelAdapter riAdapter;

	private String nian_ss;
	private String yue_ss;
	private String ri_ss;
	private Activity activity;

	public ChuShengDataDialog(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
		layoutInflater = LayoutInflater.from(context);
	}

	public void show() {
		dialog = new Dialog(context, R.style.CustomDialog);
		View view = layoutInflater.inflate(R.layout.activity_chu_sheng_date, null);
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// bindViews must run before initView, which sets adapters and listeners on the wheels it
		// binds.
		bindViews(view);
		initView(view);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, layoutParams);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();

		// Needs an Activity context for the cast; the window is then widened to the display width
		// so the bottom dialog spans the screen.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d =
				m.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams params =
				dialog.getWindow().getAttributes(); // 获取对话框当前的参数值
		params.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(params);

	}

	private void bindViews(View view) {
		nianWheelview = (WheelView) view.findViewById(R.id.nian_wheelview);
		yueWheelview = (WheelView) view.findViewById(R.id.yue_wheelview);
		riWheelview = (WheelView) view.findViewById(R.id.ri_wheelview);
	}

	private void initView(View view) {
		// The year wheel covers 1900 to 2050, month 1 to 12 and day 1 to 31, and the day range is
		// the same for every month.
		nianAdapter = new NumericWheelAdapter(context, 1900, 2050);
		yueAdapter = new NumericWheelAdapter(context, 1, 12);
		riAdapter = new NumericWheelAdapter(context, 1, 31);
		// These defaults are what confirm uses if no wheel has fired a change: they give
		// 1900-01-01.
		nian_ss = "1900";
		yue_ss = "1";
		ri_ss = "1";
		nianWheelview.setVisibleItems(7);
		yueWheelview.setVisibleItems(7);
		riWheelview.setVisibleItems(7);
		nianWheelview.setViewAdapter(nianAdapter);
		yueWheelview.setViewAdapter(yueAdapter);
		riWheelview.setViewAdapter(riAdapter);

		nianWheelview.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged( WheelView wheel, int oldValue, int newValue) {
				int currentNian =
						nianWheelview.getCurrentItem();
				// Reads the label at the wheel's current index rather than using newValue; the
				// same pattern feeds yue_ss and ri_ss below.
				nian_ss = nianAdapter.getItemText(currentNian).toString();
			}
		});

		yueWheelview.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged( WheelView wheel, int oldValue, int newValue) {
				int currentYue =
						yueWheelview.getCurrentItem();
				yue_ss = yueAdapter.getItemText(currentYue).toString();
			}
		});

		riWheelview.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged( WheelView wheel, int oldValue, int newValue) {
				int currentRi =
						riWheelview.getCurrentItem();
				ri_ss = riAdapter.getItemText(currentRi).toString();
			}
		});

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
				// The date is built at click time from the strings the listeners stored last.
				String date = jisuanData();

				GeRenZiLiaoTask geRenZiLiaoTask = new GeRenZiLiaoTask(activity);
				geRenZiLiaoTask.update("date_of_birth", date, dialog);
			}
		});
	}

	// 拼接出生日期，月和日补足两位
	private String jisuanData() {
		// Example: month "3" and day "7" in year "1990" give "1990-03-07".
		String yue = yue_ss;
		int intYue =
				Integer.parseInt(yue_ss);
		// Values of 10 and up keep their two digits as they are, so month "12" stays "12".
		if (intYue < 10) {
			yue = "0" + yue_ss;
		}
		String ri = ri_ss;
		int intRi =
				Integer.parseInt(ri_ss);
		if (intRi < 10) {
			ri = "0" + ri_ss;
		}
		// With year "2001", month "11" and day "5" this gives "2001-11-05".
		String chushengData = nian_ss + "-" + yue + "-" + ri;
		return chushengData;
	}

	@Override
	public void onChanged( WheelView wheel, int oldValue, int newValue) {

	}
}
