/*
 * Styles a voucher item from its voucher_type code. One method picks the layout's background
 * drawable and the other colours five text views. Codes "0" to "4" each pick a drawable, and any
 * other value, null included, gets the same one as "1". Only "3" gets red text; every other value
 * gets white.
 */
package com.alnoren.controller;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnoren.R;

public class YouhuiquanTypeControl {

    public void changeYouhuijuanTypeBg(LinearLayout youhuijuanLayout, String type, String voucher_type) {
        int resourceID = 0;
        // Writing "0".equals(voucher_type) sends a null voucher_type to the else branch instead of
        // throwing.
        if ("0".equals(voucher_type)) {
            resourceID = R.drawable.guanyingquan_tuanti_three;
        } else if ("1".equals(voucher_type)) {
            resourceID = R.drawable.guanyingquan_one;
        } else if ("2".equals(voucher_type)) {
            resourceID = R.drawable.guanyingquan_two;
        } else if ("3".equals(voucher_type)) {
            resourceID = R.drawable.guanyingquan_guibing;
        } else if ("4".equals(voucher_type)) {
            resourceID = R.drawable.guanyingquan_cheng;
        } else {
            resourceID = R.drawable.guanyingquan_one;
        }

        if (resourceID != 0) {
            youhuijuanLayout.setBackgroundResource(resourceID);
        }

    }

    /**
     * The "3" test matches the code that picks the guanyingquan_guibing background above. All five
     * views always receive the same colour, read through Resources.getColor without a theme.
     */
    public void changeColor(Context context,String voucher_type, TextView juan_money, TextView appjiage_fuhao, TextView juan_type, TextView juan_num, TextView juan_youxiaoqi) {
        if("3".equals(voucher_type)){
            juan_money.setTextColor(context.getResources().getColor(R.color.youhuiquan_red));
            appjiage_fuhao.setTextColor(context.getResources().getColor(R.color.youhuiquan_red));
            juan_type.setTextColor(context.getResources().getColor(R.color.youhuiquan_red));
            juan_num.setTextColor(context.getResources().getColor(R.color.youhuiquan_red));
            juan_youxiaoqi.setTextColor(context.getResources().getColor(R.color.youhuiquan_red));
        }else{
            juan_money.setTextColor(context.getResources().getColor(R.color.white));
            appjiage_fuhao.setTextColor(context.getResources().getColor(R.color.white));
            juan_type.setTextColor(context.getResources().getColor(R.color.white));
            juan_num.setTextColor(context.getResources().getColor(R.color.white));
            juan_youxiaoqi.setTextColor(context.getResources().getColor(R.color.white));
        }
    }
}
