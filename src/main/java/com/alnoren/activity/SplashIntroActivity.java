/*
 * Shows a three-page intro in a ViewPager, then opens the main screen. initView inflates the pages
 * once into viewList, and the adapter only adds and removes those same views, so initView must run
 * before setAdapter. The tiyan button on the last page calls toLogin, which stores a preference
 * flag and replaces this screen with MainActivity.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alnoren.R;
import com.alnoren.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class SplashIntroActivity extends BaseActivity{

	private ViewPager viewpager;
	private List<View> viewList;
	private TextView tiyan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Lets the window lay out across the whole screen and beyond its usual limits.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_intro);
		ButterKnife.bind(this);
		initView();
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		setAdapter();
		
		tiyan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				toLogin();
			}
		});
	}

	private void initView() {
		viewList = new ArrayList<View>();
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View layout1 = layoutInflater.inflate(R.layout.layout_01, null);
		View layout2 = layoutInflater.inflate(R.layout.layout_02, null);
		View layout3 = layoutInflater.inflate(R.layout.layout_03, null);
		
		// Looked up in the inflated third page rather than the activity content, since the button
		// lives in that page.
		tiyan = (TextView) layout3.findViewById(R.id.tiyan);
		
		viewList.add(layout1);
		viewList.add(layout2);
		viewList.add(layout3);
	}

	/**
	 * Gives an image the same exit as tiyan.
	 */
	private void setListner(ImageView img) {
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toLogin();
			}
		});
	}

	public void toLogin() {
		// Stores the "alnoren_silianbo" flag as true before opening MainActivity. finish() then
		// drops the intro from the back stack.
		SPUtils.putBoolean(context, "alnoren_silianbo", true);
		Intent i = new Intent(SplashIntroActivity.this,MainActivity.class);
		startActivity(i);
		
		finish();
	}

	private void setAdapter() {
		viewpager.setAdapter(new PagerAdapter() {
			private final int[] sDrawables = { R.drawable.splish01,
					R.drawable.splish02, R.drawable.splash_03};

			@Override
			public int getCount() {
				// The page count follows viewList, which holds three pages as built in initView.
				return viewList.size();
			}

			@Override
			public View instantiateItem(ViewGroup container, int position) {
				// The cached view itself is returned as the page key, which isViewFromObject then
				// matches by identity.
				container.addView(viewList.get(position));
				return viewList.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// The view is removed from the container but kept in viewList, so swiping back
				// re-adds the same view.
				container.removeView(viewList.get(position));
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
	}
}
