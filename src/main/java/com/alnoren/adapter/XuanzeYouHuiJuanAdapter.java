/*
 * Lists the vouchers available for selection, one row per voucher showing type name, code and
 * expiry date, plus an amount with a currency sign when the type is "0". The row background and
 * text colours come from YouhuiquanTypeControl based on the type and voucher_type. A cover overlay
 * shows when the voucher's userSelect is 1, so the caller marks a selection by setting that field
 * and refreshing the list. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.alnoren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnoren.R;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.controller.YouhuiquanTypeControl;
import com.alnoren.model.ZuoweihaoBean;

import java.util.List;

public class XuanzeYouHuiJuanAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference and must not be null, because getCount reads its size.
     */
    private List<ZuoweihaoBean.DataBean.AvalibleVoucherBean> list;

    public XuanzeYouHuiJuanAdapter( Context context,List<ZuoweihaoBean.DataBean.AvalibleVoucherBean> list) {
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
        final ZuoweihaoBean.DataBean.AvalibleVoucherBean d = list.get(position);

        ViewHolder viewHolder = null;
        // Inflates and caches the child views only for a new row; a recycled view hands back its
        // holder from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_youhuijuan, null);
            viewHolder.juan_money = (TextView) convertView.findViewById(R.id.appjiage);// 金额
            viewHolder.juan_type = (TextView) convertView.findViewById(R.id.maipin_jiage);// 类型
            viewHolder.juan_num = (TextView) convertView.findViewById(R.id.juan_num);// 编号
            viewHolder.juan_youxiaoqi = (TextView) convertView.findViewById(R.id.juan_youxiaoqi);// 有效期
            viewHolder.appjiage_fuhao = (TextView) convertView.findViewById(R.id.appjiage_fuhao);// rmb符号
            viewHolder.rl_youhuijuan = (RelativeLayout) convertView.findViewById(R.id.rl_youhuijuan);
            viewHolder.cover = (RelativeLayout) convertView.findViewById(R.id.cover);
            viewHolder.youhuijuanLayout = (LinearLayout) convertView.findViewById(R.id.container);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // 颜色
        juageColor(viewHolder);
        // 类型
        viewHolder.juan_type.setText(d.getTypename());
        // 编号
        viewHolder.juan_num.setText(d.getCode());
        // 有效期
        viewHolder.juan_youxiaoqi.setText(context.getString(R.string.youxiaoqizhi) + " " +d.getExpire());
        // 充值还是抵金券
        String type = d.getType();
        // 优惠券的类型
        String voucher_type = d.getVoucher_type();

        // The background is chosen from both the type and voucher_type on every bind, so recycled
        // rows get the right background.
        changeYouhuijuanTypeBg(viewHolder.youhuijuanLayout, type, voucher_type);

        // money
        if (type.equals("0")) { // 充值
            // The type must not be null, since equals is called on it; only "0" shows the amount
            // and sign.
            viewHolder.juan_money.setVisibility(View.VISIBLE);
            viewHolder.appjiage_fuhao.setVisibility(View.VISIBLE);
            viewHolder.juan_money.setText(new MoneyCalculate().getMoneyYuan(d.getValue()));
        } else { // 抵金券
            // INVISIBLE keeps the amount's space so the other text does not move between voucher
            // kinds.
            viewHolder.juan_money.setVisibility(View.INVISIBLE);
            viewHolder.appjiage_fuhao.setVisibility(View.INVISIBLE);
        }


        // Only the value 1 shows the overlay; every other value hides it, which also clears it on
        // recycled rows.
        if (d.getUserSelect() == 1) {
            viewHolder.cover.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cover.setVisibility(View.INVISIBLE);
        }

        // Colours are applied after the texts and visibility and on every bind, so a recycled row
        // takes this voucher's colours.
        new YouhuiquanTypeControl().changeColor(context,voucher_type,viewHolder.juan_money,viewHolder.appjiage_fuhao, viewHolder.juan_type,viewHolder.juan_num,viewHolder.juan_youxiaoqi);

        return convertView;
    }

    /**
     * Hands the type on as the exchange type together with voucher_type.
     */
    private void changeYouhuijuanTypeBg(LinearLayout youhuijuanLayout, String exchange_type, String voucher_type) {

        new YouhuiquanTypeControl().changeYouhuijuanTypeBg(youhuijuanLayout,exchange_type,voucher_type);

    }



    private void juageColor(ViewHolder viewHolder) {

    }

    /**
     * Static so the holder keeps no reference to the adapter.
     */
    static class ViewHolder {
        TextView appjiage_fuhao;

        TextView juan_money;
        TextView juan_type;
        TextView juan_num;
        TextView juan_youxiaoqi;
        RelativeLayout rl_youhuijuan;
        RelativeLayout cover;
        LinearLayout youhuijuanLayout;
    }
}
