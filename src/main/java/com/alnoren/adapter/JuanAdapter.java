/*
 * Binds a list of coupons to item_youhuijuan rows for a list view, reusing each row's looked-up
 * views through a ViewHolder kept in its tag. Every bind sets every shown field, so a recycled row
 * never keeps the previous coupon's text. The type set by setType applies to all rows at once and
 * picks the overlay drawn over them.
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
import com.alnoren.model.YouhuijuanYishiyong;

import java.util.List;

public class JuanAdapter extends BaseAdapter {

    private Context context;
    private List<YouhuijuanYishiyong.DataBean.ListBean> list;
    private LayoutInflater inflater;
    /**
     * 0 shows no overlay, 1 draws juan_yishiyong and 2 draws juan_yiguoqi. setType does not
     * notify, so rows already on screen change only when they are bound again.
     */
    private int itemType = 0;

    public JuanAdapter(Context context,
                       List<YouhuijuanYishiyong.DataBean.ListBean> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    public void setType(int type) {
        itemType = type;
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
        final YouhuijuanYishiyong.DataBean.ListBean d = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_youhuijuan, null);
            viewHolder.juan_money = (TextView) convertView
                    .findViewById(R.id.appjiage);
            viewHolder.juan_type = (TextView) convertView
                    .findViewById(R.id.maipin_jiage);
            viewHolder.juan_num = (TextView) convertView
                    .findViewById(R.id.juan_num);
            viewHolder.juan_youxiaoqi = (TextView) convertView
                    .findViewById(R.id.juan_youxiaoqi);
            viewHolder.rl_youhuijuan = (RelativeLayout) convertView
                    .findViewById(R.id.rl_youhuijuan);
            viewHolder.cover = (TextView) convertView
                    .findViewById(R.id.cover);
            viewHolder.appjiage_fuhao = (TextView) convertView
                    .findViewById(R.id.appjiage_fuhao);

            // The tag keeps the holder, so a recycled row skips the findViewById lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.juan_type.setText(d.getTypename());
        viewHolder.juan_num.setText(d.getCode());
        viewHolder.juan_youxiaoqi.setText(d.getExpire());
        // getType must not be null, because equals is called on it. Only type "0" shows an amount:
        // its value text as given, with the symbol beside it.
        String type = d.getType();
        if(type.equals(0+"")){
            viewHolder.juan_money.setVisibility(View.VISIBLE);
            viewHolder.appjiage_fuhao.setVisibility(View.VISIBLE);
            viewHolder.juan_money.setText(d.getValue());
        }else {
            // INVISIBLE rather than GONE keeps the space, so coupons of other types line up with
            // those that show an amount.
            viewHolder.juan_money.setVisibility(View.INVISIBLE);
            viewHolder.appjiage_fuhao.setVisibility(View.INVISIBLE);
        }
        // Any other positive type shows the cover with whatever background it already had, from
        // the layout or from a recycled row.
        if (itemType > 0) {
            viewHolder.cover.setVisibility(View.VISIBLE);
            viewHolder.cover.setText("");
            if(itemType==1){
                viewHolder.cover.setBackgroundResource(R.drawable.juan_yishiyong);
            }else if(itemType==2){
                viewHolder.cover.setBackgroundResource(R.drawable.juan_yiguoqi);
            }

        } else {
            // Hidden explicitly because rows are recycled: without this, a row last used with an
            // overlay would keep it.
            viewHolder.cover.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView juan_money; //金额
        TextView juan_type; //类型
        TextView juan_num; //优惠券码
        TextView juan_youxiaoqi; //优惠券有效期
        TextView appjiage_fuhao; //金额符号
        TextView cover; //已使用或已过期的遮罩
        RelativeLayout rl_youhuijuan;
    }

}
