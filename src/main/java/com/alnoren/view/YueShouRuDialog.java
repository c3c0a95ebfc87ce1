/*
 * Shows a full-width wheel picker at the bottom of the screen over the income strings from
 * ZiLiao.getShouru_string. On confirm, it sends the chosen income type to GeRenZiLiaoTask.update
 * under the key "house_hold_income", along with the dialog. The wheel listener keeps currentItem
 * and item in step with the selected row, and the submission converts currentItem through
 * ZiLiao.getYueShouruType. show() binds and wires the views before display and assigns the dialog
 * field last; the button handlers read that field when clicked.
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

public class YueShouRuDialog implements OnWheelChangedListener {


    private Dialog dialog;
    private LayoutInflater layoutInflater;
    private Context context;
    private String item;
    private WheelView wheelView;
    private int currentItem;
    private Activity activity;


    /**
     * context serves inflation, resources, ZiLiao and the Activity cast in show(); activity is the
     * one handed to GeRenZiLiaoTask.
     */
    public YueShouRuDialog(Context context,Activity activity) {
        this.context = context;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(context);

    }

    public void show() {
        final Dialog dialog = new Dialog(context, R.style.CustomDialog);
        View view = layoutInflater.inflate(R.layout.activity_yue_shou_ru, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Order matters: initView uses the wheelView that bindViews looks up.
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
        // After show(), the window width is set to the display's pixel width, so a 720-pixel-wide
        // screen gives a 720-pixel-wide sheet.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth(); // 设置宽度
        dialog.getWindow().setAttributes(lp);

        this.dialog = dialog;

    }

    private void bindViews(View view) {
        wheelView = (WheelView) view.findViewById(R.id.shouru_wheelview);
    }

	/****************************************取消及添加监听事件****************************************/

    private void initView(View view) {
        final String[] items = new ZiLiao(context).getShouru_string();// 装月收入的数组

        // item is seeded with row 0 to match currentItem's default of 0, so a confirm without
        // touching the wheel submits the first entry. An empty array throws
        // ArrayIndexOutOfBoundsException here.
        item = items[0];
        wheelView.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // currentItem is the index that the confirm button submits, so it must follow the
                // wheel.
                currentItem = wheelView.getCurrentItem();
                item = items[currentItem];
            }
        });
        // 设置wheelView的滚动样式
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
        wheelView.setVisibleItems(7);

        TextView cancel = (TextView) view.findViewById(R.id.cancel);
        TextView queding = (TextView) view.findViewById(R.id.queding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
        // Row 2 submits getYueShouruType(2). Prefixing "" turns the result into the String value
        // the task takes, and the dialog is passed along without being dismissed here.
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /****************************提交修改***********************************/
                new GeRenZiLiaoTask(activity).update("house_hold_income", "" + new ZiLiao(context).getYueShouruType(currentItem), dialog);
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }
}
