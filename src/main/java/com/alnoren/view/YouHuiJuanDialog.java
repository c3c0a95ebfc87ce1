/*
 * Lets the user pick vouchers from a list in a full-width dialog, with at most maxselect (1)
 * selected at a time. setData must be called before show(), because it stores the list that the
 * adapter and click handler share and counts the entries already marked selected. Each row tap
 * flips the bean's userSelect between 0 and 1 in place, adjusts the counter and refreshes the
 * adapter, so the caller reads the choices back from its own list. The button only dismisses the
 * dialog, which is created in the constructor and exposed through getDialog.
 */
package com.alnoren.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.adapter.XuanzeYouHuiJuanAdapter;
import com.alnoren.model.ZuoweihaoBean;
import com.alnoren.utils.TLog;

import java.util.List;

/*选择优惠卷的Dialog*/
public class YouHuiJuanDialog {
	private Context context;
	private Dialog dialog;
	private LayoutInflater layoutInflater;
	private ListView lv_youhuijuan;
	private TextView youhui_btn;
	private XuanzeYouHuiJuanAdapter youhuijuanAdapter;


	/**
	 * The adapter and the click handler share this list, and taps change its beans in place.
	 */
	private List<ZuoweihaoBean.DataBean.AvalibleVoucherBean> list;

	/**
	 * selectYouhuijuanCount tracks how many beans have userSelect==1, and a new selection is
	 * checked against maxselect first.
	 */
	private int maxselect =1;
	private int selectYouhuijuanCount =0;

	public Dialog getDialog() {
		return dialog;
	}

	public YouHuiJuanDialog(Context context) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		// Creating the dialog here lets getDialog return a usable instance before show() is
		// called.
		dialog = new Dialog(context, R.style.CustomDialog);
	}

	public void show() {
		View view = layoutInflater.inflate(R.layout.youhuijuan, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		findId(view);
		initView();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view, params);
		dialog.show();
	          /*
	          * 获取对话框的窗口对象及参数对象以修改对话框的布局设置
	          */
		Activity activity = (Activity) context;
		WindowManager windowManager = activity.getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);

	}

	private void initView() {
		youhui_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		youhuijuanAdapter = new XuanzeYouHuiJuanAdapter(context, list);
		lv_youhuijuan.setAdapter(youhuijuanAdapter);

		lv_youhuijuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With maxselect 1 and one voucher chosen, tapping that voucher clears it (count 1
				// to 0). Tapping another one shows the limit toast and returns without changes.
				ZuoweihaoBean.DataBean.AvalibleVoucherBean bean= list.get(position);
				int userSelect = bean.getUserSelect();
				if(userSelect==1){//用户选中了
					bean.setUserSelect(0);
					selectYouhuijuanCount--;
				}else {//用户没选中
					if(selectYouhuijuanCount>=maxselect){
						TLog.showToast(context,context.getString(R.string.zuiduozhinengxuanze,maxselect));
						return;
					}
					bean.setUserSelect(1);
					selectYouhuijuanCount++;
				}

				youhuijuanAdapter.notifyDataSetChanged();

			}
		});

	}


	/**在UI线程弹Toast*/
	private void showToast(String msg) {
		// A null message falls back to the tijiaoshibai resource. Posting through runOnUiThread
		// lets this be called off the main thread, but context must be an Activity.
		if (msg == null) {
			msg = context.getString(R.string.tijiaoshibai);
		}
		final String msgStr = msg;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				TLog.showToast(context, msgStr);
			}
		});
	}

	private void findId(View view) {
		lv_youhuijuan = (ListView) view.findViewById(R.id.lv_youhuijuan);
		youhui_btn = (TextView) view.findViewById(R.id.youhui_btn);
	}

	public void setData(List<ZuoweihaoBean.DataBean.AvalibleVoucherBean> avalible_voucher) {
		this.list = avalible_voucher;
		// The count is rebuilt from the incoming list, so pre-selected beans count toward the
		// limit; one pre-selected voucher gives a count of 1 and blocks a second pick.
		int selectCount=0;
		for(ZuoweihaoBean.DataBean.AvalibleVoucherBean vou:avalible_voucher){//统计原来优惠券中已选中的数量
			if(vou.getUserSelect()==1){
				selectCount++;
			}
		}
		selectYouhuijuanCount = selectCount;

	}
}
