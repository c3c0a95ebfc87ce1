/*
 * Lets the user pick one of two string resources on a wheel and send the choice as a gender code.
 * onCreate binds the wheel, then initView fills it, keeps item in step with the wheel through a
 * listener and wires the two buttons. updateSex reads item to build the request.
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

public class SexActivity extends BaseActivity implements OnWheelChangedListener {
	
	private WheelView wheelView;
	/**
	 * Label currently shown on the wheel; it starts as R.string.nan to match the wheel's first
	 * entry before any scroll happens.
	 */
	private String item;
	private int currentItem;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sex);
		bindViews();
		initView();
	}
	
	
	private void bindViews(){
		wheelView = (WheelView) findViewById(R.id.sex_wheelview);
	}
	
	private void initView(){
		item = getString(R.string.nan);
		final String[] sexes = new String[]{getString(R.string.nan), getString(R.string.nv)};
		wheelView.addChangingListener(this);
		wheelView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The index is 0 or 1 into sexes, so item always holds one of the two labels.
				currentItem = wheelView.getCurrentItem();
				item = sexes[currentItem];
			}
		});
		wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, sexes));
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
				updateSex();
			}
		});
	}
	

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		
	}
	
	private void updateSex(){
		String sex = "";
		// Any label other than R.string.nan maps to "F", and the pair "gender" and the code is
		// passed to the task.
		if(item.equals(getString(R.string.nan))){
			sex = "M";
		}else{
			sex = "F";
		}
		GeRenZiLiaoTask task = new GeRenZiLiaoTask(context);
		task.update("gender", sex);
	}

}
