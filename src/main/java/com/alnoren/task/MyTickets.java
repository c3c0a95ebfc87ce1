/*
 * Pages through the user's film tickets, filling page and page size into the Domains
 * my_film_ticket template and sending a GET.
 */
package com.alnoren.task;

import android.content.Context;

import com.alnoren.constants.Domains;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.BaseOnline;

public class MyTickets extends BaseOnline {

    public MyTickets(Context context) {
        super(context);
    }

    @Override
    public String start(String page, String pageSize, ICallback callback) {
        // Page "1" sets loading parameters with true and any other page, such as "2", with false;
        // the test compares strings, so "01" counts as a later page.
        if ("1".equals(page)) {
            initLoadingParams(true);
        } else {
            initLoadingParams(false);
        }
        String urlFormat = String.format(Domains.my_film_ticket, page, pageSize);
        get(urlFormat, callback);
        return null;
    }
}
