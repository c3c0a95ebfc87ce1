/*
 * Binds vouchers into a RecyclerView, one item per ListBean. YouhuiquanTypeControl sets the
 * background and text colours from the voucher's type fields. Cash vouchers (type "0") show their
 * value, converted to yuan by MoneyCalculate. An adapter-wide itemType picks which stamp covers
 * every item. setType should be called before items are bound, because it does not trigger a
 * rebind itself.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.controller.YouhuiquanTypeControl;
import com.alnoren.model.YouhuijuanYishiyong;

import java.util.List;

public class YouhuijuanJuanAdapter extends RecyclerView.Adapter<YouhuijuanJuanAdapter.ViewHolder> {

    private List<YouhuijuanYishiyong.DataBean.ListBean> list;
    private LayoutInflater inflater;
    private Context context;
    /**
     * 0 means no stamp, 1 the juan_yishiyong background and 2 the juan_yiguoqi background; the
     * value applies to all items alike.
     */
    private int itemType = 0;

    public YouhuijuanJuanAdapter(Context context, List<YouhuijuanYishiyong.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the value; items already bound keep their stamp until the adapter is notified or
     * rebinds them.
     */
    public void setType(int type) {
        this.itemType=type;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_youhuijuan, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        YouhuijuanYishiyong.DataBean.ListBean d = list.get(position);

        viewHolder.juan_type.setText(d.getTypename());
        viewHolder.juan_num.setText(d.getCode());
        viewHolder.juan_youxiaoqi.setText(context.getString(R.string.youxiaoqizhi) + d.getExpire());

        String type = d.getType();
        String voucher_type = d.getVoucher_type();

        // The background comes from type and voucher_type together and is set before the amount
        // branch below.
        changeYouhuijuanTypeBg(viewHolder.container, type, voucher_type);


        if (type.equals("0")) {
            viewHolder.juan_money.setVisibility(View.VISIBLE);
            viewHolder.appjiage_fuhao.setVisibility(View.VISIBLE);

            // getMoneyYuan turns the stored value into a yuan figure, and the unit string from
            // resources is added after it.
            MoneyCalculate calculate = new MoneyCalculate();
            String moneyYuan = calculate.getMoneyYuan(d.getValue());


            viewHolder.juan_money.setText(moneyYuan + context.getString(R.string.yuan));
        } else {
            viewHolder.juan_money.setVisibility(View.INVISIBLE);
            viewHolder.appjiage_fuhao.setVisibility(View.INVISIBLE);
        }



        // Any positive itemType shows the cover and removes its child views. A value above 2
        // leaves whatever background the cover already had.
        if (itemType>0){
            viewHolder.cover.setVisibility(View.VISIBLE);
            viewHolder.cover.removeAllViews();
            if (itemType==1){

                viewHolder.cover.setBackgroundResource(R.drawable.juan_yishiyong);
            }else if (itemType==2){
                viewHolder.cover.setBackgroundResource(R.drawable.juan_yiguoqi);
            }

        }else {
            // Zero or a negative value hides the cover and keeps its space in the layout.
            viewHolder.cover.setVisibility(View.INVISIBLE);
        }



        //颜色
        YouhuiquanTypeControl control = new YouhuiquanTypeControl();
        // Text colours are applied last, after the visibility changes, on the amount, symbol,
        // type, code and expiry views, and depend only on voucher_type.
        control.changeColor(context,voucher_type,viewHolder.juan_money, viewHolder.appjiage_fuhao, viewHolder.juan_type,
                viewHolder.juan_num, viewHolder.juan_youxiaoqi);


    }

    /**
     * Makes a new controller for each call; the container's background depends on both type and
     * voucher_type.
     */
    private void changeYouhuijuanTypeBg(LinearLayout youhuijuanLayout, String type, String voucher_type) {
        YouhuiquanTypeControl control = new YouhuiquanTypeControl();
        control.changeYouhuijuanTypeBg(youhuijuanLayout, type, voucher_type);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Looks up every child view once, when the holder is created. These ids must exist in
     * item_youhuijuan with these view classes, or the casts fail.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView juan_money;
        TextView juan_type;
        TextView juan_num;
        TextView juan_youxiaoqi;
        TextView appjiage_fuhao;
        RelativeLayout rl_youhuijuan;
        RelativeLayout cover;
        LinearLayout container;
        View view;

        public ViewHolder(View convertView) {
            super(convertView);
            this.view = convertView;
            juan_money = (TextView) convertView.findViewById(R.id.appjiage);
            juan_type = (TextView) convertView.findViewById(R.id.maipin_jiage);
            juan_num = (TextView) convertView.findViewById(R.id.juan_num);
            juan_youxiaoqi = (TextView) convertView.findViewById(R.id.juan_youxiaoqi);
            rl_youhuijuan = (RelativeLayout) convertView.findViewById(R.id.rl_youhuijuan);
            cover = (RelativeLayout) convertView.findViewById(R.id.cover);
            appjiage_fuhao = (TextView) convertView.findViewById(R.id.appjiage_fuhao);
            container = (LinearLayout) convertView.findViewById(R.id.container);
        }

    }
}
