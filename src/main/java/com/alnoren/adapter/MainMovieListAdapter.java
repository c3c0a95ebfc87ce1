/*
 * Binds a list of screening sessions into RecyclerView rows showing start and end time, language
 * type, screen name and, for sessions on sale, the current price, the struck-out original price
 * and an optional cheap-ticket badge. The caller replaces the sessions with setPaiqiData and the
 * film title with setFilmName; neither call refreshes the list, so the caller must notify the
 * adapter afterwards. Tapping an on-sale row runs the CheckUserLogin check and, only if it returns
 * true, opens ZuoweiActivity with the session and the film title in a Bundle. Rows not on sale
 * hide every price view and use a different label, background and text colour.
 */
package com.alnoren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.activity.ZuoweiActivity;
import com.alnoren.controller.CheckUserLogin;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.controller.TextControl;
import com.alnoren.model.YingpianPaiqi;

import java.util.ArrayList;
import java.util.List;

public class MainMovieListAdapter extends RecyclerView.Adapter<MainMovieListAdapter.MyViewHolder> {
    private Context context;
    /**
     * Starts empty so getItemCount returns 0 before setPaiqiData is called; getPaiqiData hands
     * back this same list instance.
     */
    private List<YingpianPaiqi.DataBean.SessionsBean> paiqiData = new ArrayList<>();
    /**
     * Stays null until setFilmName is called, and is then sent to the seat page under "film_name".
     */
    private String title;
    public List<YingpianPaiqi.DataBean.SessionsBean> getPaiqiData() {
        return paiqiData;
    }

    public MainMovieListAdapter(Context context) {
        this.context = context;

    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take layout params sized for the
        // RecyclerView without adding the view to it here.
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.main_movie_list_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        //设置数据
        final YingpianPaiqi.DataBean.SessionsBean d = paiqiData.get(position);
        // Captured as final so the listener created for this bind uses this row's sale state.
        final boolean onSell = d.isOn_sell();

        // 点击场次
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping a row that is not on sale does nothing.
                if (onSell) {

                    // 如果登录,跳转到订座选座页面
                    if (new CheckUserLogin((Activity) context).checkLoginAndShowDialog()) {
                        Intent i = new Intent(context, ZuoweiActivity.class);
                        // Reads the list again at the position captured at bind time, when the tap
                        // happens, instead of reusing d.
                        YingpianPaiqi.DataBean.SessionsBean sessionsBean = paiqiData.get(position);
                        Bundle b = new Bundle();
                        b.putSerializable("session", sessionsBean);
                        b.putString("film_name", title);
                        i.putExtras(b);
                        context.startActivity(i);
                    }
                }
            }
        });

        // 开始时间
        holder.startTime.setText(d.getTime().substring(0, 5));
        // 结束时间
        holder.endTime.setText(d.getEnd_time().substring(0, 5) + context.getString(R.string.sanchang));
        // 电影类型
        holder.movieType.setText(new TextControl().mainListItemSpit(d.getLanguage_type()));
        // 多少厅
        holder.movieTing.setText(d.getScreen_name());



        // 已经开卖
        if (onSell) {

            // 售价
            String money = new MoneyCalculate().getMoneyYuan(d.getPrice_in_cents());
            // The currency-sign string is put in front of the price formatted by MoneyCalculate.
            holder.rmbNow.setText(context.getString(R.string.huobifuhao) + money);
            // Visibility is set on every bind because a recycled holder may come from a row that
            // was not on sale, where these views were hidden.
            holder.rmbNow.setVisibility(View.VISIBLE);

            // 原价
            String money2 = new MoneyCalculate().getMoneyYuan(d.getAdult_price_in_cents());
            holder.rmbBefore.setText(context.getString(R.string.huobifuhao) + money2);
            // setFlags replaces the paint's whole flag set with strike-through, which marks the
            // original price as crossed out.
            holder.rmbBefore.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.rmbBefore.setVisibility(View.VISIBLE);

            // 有特价抢票
            if (d.getCheap_tiket_available() == 1) {
                // The badge shows only when the flag is exactly 1; any other value hides it.
                holder.qiangpiao.setVisibility(View.VISIBLE);
                String yuan = d.getCheap_tiket();
                holder.qiangpiao.setText(yuan + context.getString(R.string.yuanqiangpiao));
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
                // shift between rows.
                holder.qiangpiao.setVisibility(View.INVISIBLE);
            }
            // 已开售,显示选座购票
            holder.text.setText(context.getString(R.string.xuanzuo));
            // Both branches set text, background and colour, so a recycled row never keeps the
            // other state's style.
            holder.text.setBackgroundResource(R.drawable.yellow_side_bg);
            holder.text.setTextColor(context.getResources().getColor(R.color.main_movie_time_down));
        } else {

            // 未买售  隐藏售价
            holder.rmbNow.setVisibility(View.INVISIBLE);

            // 隐藏原价
            holder.rmbBefore.setVisibility(View.INVISIBLE);

            // 隐藏特价抢票
            holder.qiangpiao.setVisibility(View.INVISIBLE);

            // 未开售,显示影城售票
            holder.text.setText(context.getString(R.string.yingchengshoupiao));
            holder.text.setBackgroundResource(R.drawable.blue_green_side_bg);
            holder.text.setTextColor(context.getResources().getColor(R.color.text_gray));
        }
    }


    @Override
    public int getItemCount() {
        return paiqiData.size();
    }

    /**
     * Replaces the list reference without notifying; a null list would make getItemCount throw.
     */
    public void setPaiqiData(List<YingpianPaiqi.DataBean.SessionsBean> paiqiData) {
        this.paiqiData = paiqiData;
    }

    public void setFilmName(String title) {
        this.title = title;
    }

    /**
     * Looks up every child view once when the holder is created, so binding does not repeat
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView startTime;
        TextView endTime;
        TextView movieType;
        TextView movieTing;

        TextView rmbNow;
        TextView rmbBefore;
        TextView qiangpiao;
        TextView text;

        public MyViewHolder(View view) {
            super(view);
            this.view = view;
            startTime = (TextView) view.findViewById(R.id.start_time);
            endTime = (TextView) view.findViewById(R.id.end_time);
            movieType = (TextView) view.findViewById(R.id.movie_type);
            movieTing = (TextView) view.findViewById(R.id.movie_ting);
            rmbNow = (TextView) view.findViewById(R.id.rmb_now);
            rmbBefore = (TextView) view.findViewById(R.id.rmb_before);
            qiangpiao = (TextView) view.findViewById(R.id.qiangpiao);
            text = (TextView) view.findViewById(R.id.text);
        }
    }


}
