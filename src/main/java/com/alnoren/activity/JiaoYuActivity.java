/*
 * Shows a wheel of five levels loaded from string resources and, on confirm, sends the wheel's
 * current index through GeRenZiLiaoTask under the key "education_level". initTitle has to run
 * before initView, because it looks up the wheel that initView configures. The anonymous listener
 * keeps currentItem and item in step with the wheel as it turns. Cancel finishes the screen.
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

public class JiaoYuActivity extends BaseActivity implements OnWheelChangedListener {
    private WheelView wheelView;
    private String item;
    private int currentItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jiao_yu);

        // initTitle only assigns wheelView, and initView dereferences it straight away, so
        // swapping these calls would throw on a null wheel.
        initTitle();
        initView();
    }

    private void initView() {
        final String [] levels;
        item=getString(R.string.daxue);
        levels=new String[5];
        levels[0]=getString(R.string.chuzhong);
        levels[1]=getString(R.string.gaozhong);
        levels[2]=getString(R.string.daxue);
        levels[3]=getString(R.string.shushi);
        levels[4]=getString(R.string.boshi);

        wheelView.addChangingListener(this);
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                currentItem=wheelView.getCurrentItem();
                item=levels[currentItem];
            }
        });

        wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, levels));
        wheelView.setVisibleItems(7);

        TextView cancel= (TextView) findViewById(R.id.cancel);
        TextView queding= (TextView) findViewById(R.id.queding);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is sent as a decimal string, so the third entry sends "2" rather than
                // the label held in item. The screen is not closed here.
                new GeRenZiLiaoTask(context).update("education_level",currentItem+"");
            }
        });
    }


    private void initTitle(){
        wheelView= (WheelView) findViewById(R.id.xueli_wheelview);
    }
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }
}
