/*
 * Picker for occupation, shown as a WheelView of eight strings with the wu option at index 0 and
 * qita last. The anonymous listener copies the wheel's current index into currentItem and its
 * label into item on each change. Pressing the confirm view sends that index to
 * GeRenZiLiaoTask.update under the "job" key; pressing the cancel view closes the screen.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.task.GeRenZiLiaoTask;
import com.alnoren.wheelview.ArrayWheelAdapter;
import com.alnoren.wheelview.OnWheelChangedListener;
import com.alnoren.wheelview.WheelView;

public class ZhiYeActivity extends BaseActivity implements OnWheelChangedListener {

    private WheelView wheelView;
    private String item;
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_ye);
        initTitle();
        initView();
    }

    private void initView() {

        // item starts at the siying label, index 4, while currentItem starts at 0, so the two
        // agree only after the wheel first changes.
        item = getString(R.string.siying);
        final String[] string = {getString(R.string.wu), getString(R.string.gaoguan),getString(R.string.quanzhi),getString(R.string.ziyou),getString(R.string.siying), getString(R.string.jiating),getString(R.string.tuixiu),getString(R.string.qita)};
        wheelView.addChangingListener(this);

        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentItem = wheelView.getCurrentItem();
                // currentItem indexes the eight-entry array, so it stays in the range 0 to 7.
                item = string[currentItem];
            }
        });
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context,
                string));
        // Seven rows are visible, one fewer than the eight entries, so the wheel must scroll to
        // show all of them.
        wheelView.setVisibleItems(7);

        TextView cancel = (TextView) findViewById(R.id.cancel);
        TextView queding = (TextView) findViewById(R.id.queding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index goes out as text; choosing the ziyou entry sends "3". This handler
                // does not close the screen.
                new GeRenZiLiaoTask(context).update("job", currentItem + "");
            }
        });

    }

    private void initTitle() {
        // Assigns wheelView, which initView uses, so initTitle must run first.
        wheelView = (WheelView) findViewById(R.id.zhiye_wheel);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }
}
