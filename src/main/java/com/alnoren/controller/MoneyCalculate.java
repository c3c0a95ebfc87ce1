/*
 * Formats server values for display: amounts in fen are turned into yuan with no trailing zeros,
 * scores get one decimal place, and distances are rounded to one decimal place.
 */
package com.alnoren.controller;

import android.text.TextUtils;

import java.text.DecimalFormat;

public class MoneyCalculate {
    /**
     * Description:分转元
     */
    public String getMoneyYuan(String money) {
        String m = "0";
        try {
            // Example: "300" gives "3", "1250" gives "12.5" and "1234" gives "12.34". Text that is
            // not an integer leaves the result at "0".
            float i = Integer.parseInt(money);
            if (i % 100 == 0) {
                DecimalFormat df = new DecimalFormat("##0");
                m = df.format(i / 100);
            } else if (i % 10 == 0) {
                DecimalFormat df = new DecimalFormat("##0.0");
                m = df.format(i / 100);
            } else {
                DecimalFormat df = new DecimalFormat("##0.00");
                m = df.format(i / 100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return m;
    }

    public String getPinfen(String score){
        // Throws on text that is not an integer; "8" gives "8.0".
        int i = Integer.parseInt(score);
        DecimalFormat df = new DecimalFormat("##0.0");
        return df.format(i);
    }
    
    /**
     *距离保留1位小数
     *@return
     */
    public String getDistance(String distance){
        String s;
        if(TextUtils.isEmpty(distance)){
            s=null;
        }else{
            DecimalFormat df = new DecimalFormat("##0.0");
            // Example: "1.26" gives "1.3"; empty or null input returns null, and other text that
            // is not a number throws.
            s = df.format(Float.parseFloat(distance));
        }
        return s;
    }
}
