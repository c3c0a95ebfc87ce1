/*
 * Lets the user choose a marital status on a two-option wheel and submit it as a numeric code. The
 * anonymous wheel listener keeps the field item set to the label under the wheel. Confirm maps
 * that label to "2" or "1" (or "0" for anything else) and sends it as marital_status through
 * GeRenZiLiaoTask. Cancel closes the screen.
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

public class HunYinActivity extends BaseActivity implements OnWheelChangedListener {
    private String item;
    private WheelView wheelView;
    private int currentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hun_yin);

        initTitle();
        initView();
    }

    /**
     * Only binds the wheel, which initView then configures, so it must run first.
     */
    private void initTitle() {
        wheelView = (WheelView) findViewById(R.id.hunyin_wheelview);

    }

    private void initView() {
        final String[] options = {getString(R.string.yihun), getString(R.string.weihun)};
        // Starts on the first option, so confirming without scrolling submits that choice.
        item = getString(R.string.yihun);

        wheelView.addChangingListener(this);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the index from the wheel and maps it back to its label in options.
                currentItem = wheelView.getCurrentItem();
                item = options[currentItem];
            }
        });
        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, options));
        // 设置可见条目数量
        wheelView.setVisibleItems(7);

        final TextView cancel = (TextView) findViewById(R.id.cancel);
        final TextView queding = (TextView) findViewById(R.id.queding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = jisuanItemString(item);
                new GeRenZiLiaoTask(context).update("marital_status", s);
            }
        });


    }

    /**
     * Compares against the localized strings, so "yihun" gives "2", "weihun" gives "1" and any
     * other label gives "0".
     */
    private String jisuanItemString(String item) {
        String ss_item;
        if (item.equals(getString(R.string.yihun)))
            ss_item = "2";
        else if (item.equals(getString(R.string.weihun))) {
            ss_item = "1";
        } else {
            ss_item = "0";
        }
        return ss_item;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }
}
