/*
 * Shows the vouchers available for a seat order, one row per AvalibleVoucherBean, in a BaseAdapter
 * that caches views through its tag. Each bind sets the type name, code and expiry text. It shows
 * the amount and its symbol only for type "0", and lays a cover over vouchers the user has picked.
 * Rows are reused, so every field is set on every bind and not only on the first inflation.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.model.ZuoweihaoBean;

import java.util.List;

public class YouHuiJuanAdapter extends BaseAdapter {

    private List<ZuoweihaoBean.DataBean.AvalibleVoucherBean> list;
    private LayoutInflater inflater;
    private Context context;

    public YouHuiJuanAdapter(Context context, List<ZuoweihaoBean.DataBean.AvalibleVoucherBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        ZuoweihaoBean.DataBean.AvalibleVoucherBean d = list.get(position);
        // Maps view ids to holder fields; juan_money reads appjiage and juan_type reads
        // maipin_jiage.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_youhuijuan, null);
            viewHolder.juan_money = (TextView) convertView.findViewById(R.id.appjiage);
            viewHolder.juan_type = (TextView) convertView.findViewById(R.id.maipin_jiage);
            viewHolder.juan_num = (TextView) convertView.findViewById(R.id.juan_num);
            viewHolder.juan_youxiaoqi = (TextView) convertView.findViewById(R.id.juan_youxiaoqi);
            viewHolder.appjiage_fuhao = (TextView) convertView.findViewById(R.id.appjiage_fuhao);
            viewHolder.rl_youhuijuan = (RelativeLayout) convertView.findViewById(R.id.rl_youhuijuan);
            viewHolder.cover=(TextView) convertView.findViewById(R.id.cover);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //颜色
        juageColor(viewHolder);

        viewHolder.juan_type.setText(d.getTypename());
        viewHolder.juan_num.setText(d.getCode());
        // The expiry text is the resource prefix followed directly by the raw time string, with no
        // separator added.
        viewHolder.juan_youxiaoqi.setText(context.getString(R.string.youxiaoqizhi) + d.getTime());


        String type=d.getType();
        // equals is called on the type itself, so a null type throws. Any value other than "0"
        // hides the amount and the symbol, and INVISIBLE keeps their space so the other fields
        // stay where they are.
        if (type.equals("0")){
            viewHolder.juan_money.setVisibility(View.VISIBLE);
            viewHolder.appjiage_fuhao.setVisibility(View.VISIBLE);
            viewHolder.juan_money.setText(d.getValue());

        }else {
            viewHolder.juan_money.setVisibility(View.INVISIBLE);
            viewHolder.appjiage_fuhao.setVisibility(View.INVISIBLE);
        }

        // Only a value of exactly 1 shows the cover; 0 or any other number hides it. Both branches
        // set visibility, so a recycled row never keeps an earlier cover.
        int userSelect = d.getUserSelect();
        if (userSelect==1){
            viewHolder.cover.setVisibility(View.VISIBLE);
        }else{
            viewHolder.cover.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void juageColor(ViewHolder viewHolder) {
    }

    static class ViewHolder {
        TextView juan_money;
        TextView juan_type;
        TextView juan_num;
        TextView juan_youxiaoqi;
        TextView appjiage_fuhao;
        RelativeLayout rl_youhuijuan;
        TextView cover;
    }
}
