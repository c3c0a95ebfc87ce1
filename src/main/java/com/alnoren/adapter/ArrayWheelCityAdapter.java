/*
 * Supplies a wheel picker with one row per CinemaBean, showing the name of that cinema's city. An
 * index outside the list gives null text, and the list must not be null because the count reads
 * its size.
 */
package com.alnoren.adapter;

import android.content.Context;

import com.alnoren.model.CinemaBean;
import com.alnoren.wheelview.AbstractWheelTextAdapter;

import java.util.List;

/**
 * The simple Array wheel adapter
 */
public class ArrayWheelCityAdapter extends AbstractWheelTextAdapter {

	// Values
	private List<CinemaBean> items;

	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public ArrayWheelCityAdapter(Context context, List<CinemaBean> items) {
		super(context);
		
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		CharSequence text = null;
		if (index >= 0 && index < items.size()) {
			CinemaBean cinemaBean = items.get(index);

			// No duplicates are merged, so two cinemas in one city show that city twice.
			text = cinemaBean.getCity().getName();
			if (!(text instanceof CharSequence)) {
				text = text.toString();
			}
		}
		return text;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}
}
