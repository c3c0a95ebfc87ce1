/*
 * Lists cinemas in a BaseAdapter, one row per CinemaBean, and reuses rows through a ViewHolder
 * kept in the view's tag. Each bind fills in the name and address. It formats the distance through
 * MoneyCalculate with a unit string from resources and rebuilds the feature badges. The details
 * label opens YingYuanDetailActivity with a page address built from the cinema id, which requires
 * the constructor's context to be an Activity.
 */
package com.alnoren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.activity.YingYuanDetailActivity;
import com.alnoren.constants.IntentKey;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.model.CinemaBean;

import java.util.List;

public class YingYuanAdapter extends BaseAdapter {

    private List<CinemaBean> list;
    private LayoutInflater inflater;
    private Context context;

    public YingYuanAdapter(Context context,List<CinemaBean> cinemas) {
        this.context = context;
        list=cinemas;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CinemaBean be = list.get(position);
        ViewHolder viewHolder;
        // The first use inflates the row and caches its child views in a ViewHolder on the tag;
        // later calls with a recycled convertView reuse those lookups.
        if (convertView==null){
            viewHolder=new ViewHolder();

            convertView=inflater.inflate(R.layout.item_yingyuan,null);
            viewHolder.yingyuan_name= (TextView) convertView.findViewById(R.id.yingyuan_name);
            viewHolder.yingyuan_address= (TextView) convertView.findViewById(R.id.yingyuan_address);
            viewHolder.yingyuan_juli= (TextView) convertView.findViewById(R.id.yingyuan_juli);
            viewHolder.xiangqing= (TextView) convertView.findViewById(R.id.xiangqing);
            viewHolder.feature_layout= (LinearLayout) convertView.findViewById(R.id.feature_layout);

            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        viewHolder.yingyuan_name.setText(be.getName());
        viewHolder.yingyuan_address.setText(be.getAddress());

        // A new MoneyCalculate is made for each row. When getDistance returns null the distance
        // label turns INVISIBLE, which keeps its space so the row layout does not shift.
        MoneyCalculate calculate=new MoneyCalculate();
        String distance = calculate.getDistance(be.getDistance());
        String juli=distance+context.getString(R.string.julidanwei);
        if (distance==null){
            viewHolder.yingyuan_juli.setVisibility(View.INVISIBLE);
        }else {
            viewHolder.yingyuan_juli.setVisibility(View.VISIBLE);
            viewHolder.yingyuan_juli.setText(juli);
        }


        // A new listener is set on every bind and replaces the one left by the row's previous
        // cinema, so each click uses the be captured for this position.
        viewHolder.xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context, YingYuanDetailActivity.class);
                // The id fills the %1$s slot, so an id of 12 ends the path with /cinema/12.
                String url= String.format("http://newweb.cinema.example/app/page/cinema/%1$s",be.getId());
                i.putExtra(IntentKey.webview_url,url);
                ((Activity)context).startActivity(i);
            }
        });


        //feature show
        featureShow(be.getFeatures(),viewHolder.feature_layout);

        return convertView;
    }

    private void featureShow(List<CinemaBean.Feature> features,LinearLayout feature_layout) {
        // recycled rows still hold the previous cinema's features
        feature_layout.removeAllViews();
        // A null list and an empty list both hide the container with GONE, so a row without
        // features takes no vertical space.
        if ((features==null) || (features.size()==0)){

            feature_layout.setVisibility(View.GONE);
        }else {
            feature_layout.setVisibility(View.VISIBLE);
            // One item view is inflated and added for each feature, in list order, and shows the
            // name of the nested feature.
            for(CinemaBean.Feature c:features){
                View view = inflater.inflate(R.layout.feature_layout_item,null);
                TextView text= (TextView) view.findViewById(R.id.yingyuan_tiaojian);
                text.setText(c.getFeature().getName());

                feature_layout.addView(view);

            }
        }
    }

    static class ViewHolder{
        TextView yingyuan_name;
        TextView yingyuan_address;
        TextView yingyuan_juli;
        TextView xiangqing;
        LinearLayout feature_layout;


    }
}
