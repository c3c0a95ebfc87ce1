/*
 * Maps numeric codes to localized labels for four choice lists and back. Each getX_string or
 * getX_res method rebuilds its array from string resources and stores it in a field, each label
 * method refreshes that array before indexing it, and each type method turns a list position into
 * a code. Codes differ per list: zhiye uses 6, 3, 1, 8, 9; shouru and jiaoyu are 1-based; hunyin
 * is 0-based.
 */
package com.alnoren.utils;

import android.content.Context;

import com.alnoren.R;

/**
 * 职业及月收入 教育程度 婚姻状况
 */

public class ZiLiao {

    private Context context;
    private String[] zhiye_string;
    String[] shouru_string;
    String[] jiaoyu_res = null;
    String[] hunyin_res;

    public ZiLiao(Context context) {
        this.context = context;
    }

    public String[] getZhiye_string() {
        zhiye_string = new String[]{context.getString(R.string.qiyezhiyuan),
                context.getString(R.string.xuesheng),
                context.getString(R.string.ziyou),
                context.getString(R.string.gongwuyuan),
                context.getString(R.string.qita)};
        return zhiye_string;
    }

    public String getZhiYe(int zhiye_status){
        //职业处理
        getZhiye_string(); //用这个来判断数组长度
        // Unknown codes keep this default and get the last label; for example 3 gives index 1,
        // while 7 gives index 4, the same as 9.
        int index = zhiye_string.length - 1;
        switch (zhiye_status) {
            case 6:
                index = 0;
                break;
            case 3:
                index = 1;
                break;
            case 1:
                index = 2;
                break;
            case 8:
                index = 3;
                break;
            case 9:
                index = 4;
                break;
        }
        return zhiye_string[index];
    }

    public int getZhiYeType(int i){
        // The inverse of getZhiYe: position 0 to 4 gives the code whose label sits at that
        // position, and any other position throws ArrayIndexOutOfBoundsException.
        int[] zhiye = new int[]{6,3,1,8,9};
        return zhiye[i];
    }

    public String[] getShouru_string() {
        shouru_string = new String[]{context.getString(R.string.shouru1),
                context.getString(R.string.shouru2),
                context.getString(R.string.shouru3),
                context.getString(R.string.shouru4),
                context.getString(R.string.shouru5)
        };
        return shouru_string;
    }

    public String getYueShouru(int i){
        // Codes 1 to 5 map to indexes 0 to 4, so 3 gives shouru3; 0 or 6 throws
        // ArrayIndexOutOfBoundsException.
        int index = i - 1;
        getShouru_string();
        return shouru_string[index];
    }

    public int getYueShouruType(int i){
        // Turns position 0 to 4 into code 1 to 5, the inverse of getYueShouru, with no range
        // check.
        return ++i;
    }

    public String[] getJiaoyu_res() {
        jiaoyu_res = new String[]{context.getString(R.string.chuzhong),
                context.getString(R.string.dazhuan),
                context.getString(R.string.daxue),
                context.getString(R.string.shushi),
                context.getString(R.string.boshi)};
        return jiaoyu_res;
    }

    public String getJiaoYuName(int i){
        getJiaoyu_res();
        // The pre-decrement makes codes 1-based, so 1 gives the chuzhong string and 0 throws.
        return jiaoyu_res[--i];
    }

    public int getJiaoyuType(int i){
        int[] jiaoyu_type = new int[]{1,2,3,4,5};
        // The table is position plus one, matching the 1-based lookup in getJiaoYuName.
        return jiaoyu_type[i];
    }

    public String[] getHunyin_res() {
        hunyin_res = new String[]{context.getString(R.string.wu),
                context.getString(R.string.weihun),
                context.getString(R.string.yihun)};
        return hunyin_res;
    }

    public String getHunyin(int i){
        getHunyin_res();
        // The code is used directly as an index from 0 to 2, and getHunyinType's table is the
        // identity.
        return hunyin_res[i];
    }

    public int getHunyinType(int i){
        int[] hunyin_type = new int[]{0,1,2};
        return hunyin_type[i];
    }
}
