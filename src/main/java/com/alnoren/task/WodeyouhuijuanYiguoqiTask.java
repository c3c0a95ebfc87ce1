/*
 * Pages through one coupon list, filling page and page size into the Domains
 * wodeyouhuijuan_yiguoqi template and sending a GET.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

/**
 * 任务：我的优惠券
 */

public class WodeyouhuijuanYiguoqiTask extends BaseOnline {

    public WodeyouhuijuanYiguoqiTask(Context context) {
        super(context);
    }

    @Override
    public String start(String page, String pageSize, ICallback callback) {


        // Page "1" sets loading parameters with true and any other page, such as "3", with false;
        // since strings are compared, "01" counts as a later page.
        if ("1".equals(page)) {
            initLoadingParams(true);
        } else {
            initLoadingParams(false);
        }
        String urlFormat = String.format(Domains.wodeyouhuijuan_yiguoqi, page, pageSize);
        get(urlFormat, callback);

        return null;
    }
}
