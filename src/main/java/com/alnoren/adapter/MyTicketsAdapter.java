/*
 * Lists the user's ticket orders, one row per order with screening date and time range, total
 * price, cinema name, poster, movie name and an order-state label. stateValue turns the state
 * string into a label or hides the label when the state is null or empty. Tapping a row sends that
 * order to MyTicketDetailActivity as a Parcelable under "my_ticket". The list comes in through the
 * constructor and is held by reference.
 */
package com.alnoren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnoren.R;
import com.alnoren.activity.MyTicketDetailActivity;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.model.MyTicketsBean;

import java.util.List;

public class MyTicketsAdapter extends RecyclerView.Adapter<MyTicketsAdapter.ViewHolder> {


    private final Context context;

    private List<MyTicketsBean.DataBean.ListBean> list;
    private LayoutInflater inflater;


    public MyTicketsAdapter(Context context, List<MyTicketsBean.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;

        inflater = LayoutInflater.from(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_myticket, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        final MyTicketsBean.DataBean.ListBean d = list.get(position);
        // The session must not be null; its date, start and end are joined, so a date D with times
        // 19:30 and 21:40 gives the prefix string followed by "D 19:30-21:40".
        final MyTicketsBean.DataBean.ListBean.SessionBean session = d.getSession();

        String content = context.getString(R.string.fanyingshijian)+session.getDate()+" "+session.getTime()+"-"+session.getEnd_time();
        // 放映时间
        viewHolder.fangying_shijian.setText(content);
        // 总价
        String zongjia = new MoneyCalculate().getMoneyYuan(d.getValue());
        // The formatted value sits between the total-price label and the currency-unit string.
        viewHolder.zongjia.setText(context.getString(R.string.zongjia) + zongjia + context.getString(R.string.yuan));
        // 放映地点
        viewHolder.fangying_didian.setText(d.getCinema_name() + "");
        // 图片
        Glide.with(context)
                .load(d.getMovie_thumbnail())
                .into(viewHolder.image);
        // 片名
        viewHolder.pianming.setText(d.getMovie_name());

        // The listener is set again on every bind, so it always carries the position of the order
        // now shown.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, MyTicketDetailActivity.class);


                Bundle bundle = new Bundle();
                // Reads the order at click time; its class must be Parcelable for putParcelable to
                // accept it.
                bundle.putParcelable("my_ticket", list.get(position));
                i.putExtras(bundle);
                ((Activity) context).startActivity(i);

            }
        });

        // 订单状态
        stateValue(viewHolder.zhuangtai, d);

    }

    /**
     * A non-empty state other than "0" to "3" makes the label visible but leaves the text from its
     * previous binding.
     */
    private void stateValue(TextView zhuangtai, MyTicketsBean.DataBean.ListBean d) {
        String state = d.getState();

        // 1 未成交
        // 0 交易成功
        // 2 交易失败
        // 3 已退票
        if (!TextUtils.isEmpty(state)) {
            // Visibility is restored here because a recycled view may have been set GONE by an
            // earlier row.
            zhuangtai.setVisibility(View.VISIBLE);
            if ("1".equals(state)) {
                zhuangtai.setText(context.getString(R.string.weichengjiao));
            } else if ("0".equals(state)) {
                zhuangtai.setText(context.getString(R.string.jiaoyichenggong));
            } else if ("2".equals(state)) {
                zhuangtai.setText(context.getString(R.string.jiaoyishibai));
            }else if ("3".equals(state)) {
                zhuangtai.setText(context.getString(R.string.yituipiao));
            }

        } else {
            // GONE removes the label's space entirely when the state is null or empty.
            zhuangtai.setVisibility(View.GONE);
        }




    }

    @Override
    public int getItemCount() {
        return list.size();

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View view;
        TextView fangying_shijian;
        TextView pianming;
        ImageView image;
        TextView zongjia;
        TextView fangying_didian;

        TextView zhuangtai;

        /**
         * Looks up each child view once so binding can set them directly.
         */
        public ViewHolder(View convertView) {
            super(convertView);


            view = convertView;

            fangying_shijian = (TextView) convertView.findViewById(R.id.fangying_shijian);
            pianming = (TextView) convertView.findViewById(R.id.pianming);
            image = (ImageView) convertView.findViewById(R.id.image);
            zongjia = (TextView) convertView.findViewById(R.id.zongjia);
            fangying_didian = (TextView) convertView.findViewById(R.id.fangying_didian);
            zhuangtai = (TextView) convertView.findViewById(R.id.zhuangtai);
        }
    }

}
