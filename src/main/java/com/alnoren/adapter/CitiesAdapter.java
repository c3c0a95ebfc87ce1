/*
 * Lists cinemas one row each and shows each cinema's city name. Rows whose city id equals the
 * current id from UserCinemaControl get the selected colour and background; all others get the
 * normal ones.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.controller.UserCinemaControl;
import com.alnoren.model.CinemaBean;

import java.util.List;

/**
 * 城市列表（每个城市一个影院），当前城市显示为选中样式
 */
public class CitiesAdapter extends BaseAdapter {

    private Context context;
    private List<CinemaBean> cities;
    private String currentCityID;

    public CitiesAdapter(Context context, List<CinemaBean> cities) {
        this.context = context;
        this.cities = cities;
        // Read once. If the city changes while this adapter lives, the highlight stays on the old
        // city until a new adapter is made.
        this.currentCityID = new UserCinemaControl().getCityID();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Both branches below set colour and background, so no highlight
        // carries over from a recycled row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.city_name);
        CinemaBean cinema = cities.get(position);
        name.setText(cinema.getCity().getName());
        // A null currentCityID matches no row, so nothing is highlighted.
        if (cinema.getCity().getId().equals(currentCityID)) {
            name.setTextColor(context.getResources().getColor(R.color.main_movie_time_down));
            name.setBackgroundResource(R.drawable.city_item_sel);
        } else {
            name.setTextColor(context.getResources().getColor(R.color.main_menu_text_color));
            name.setBackgroundResource(R.drawable.city_item_nor);
        }
        return convertView;
    }
}
