/*
 * Fetches the user's bill list with ZhangdanTask, passing no arguments, and shows it in a
 * ListView. The JSON response is parsed into ZhangdanListBean, and its nested list of lists goes
 * to ZhangDanAdapter on the UI thread. Errors and parse failures leave the list empty with no
 * message.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.adapter.ZhangDanAdapter;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.ZhangdanListBean;
import com.alnoren.task.ZhangdanTask;

import java.util.List;

public class ZhangDanActivity extends BaseActivity {

    private ListView lv_zhangdan;
    private ZhangDanAdapter zhangdanAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_dan);
        initTitle();
        // findID must run before the request, since setAdapter later uses lv_zhangdan.
        findID();
        initDataOnline();
    }

    private void initDataOnline() {
        new ZhangdanTask(context).start(null, null, new ICallback() {
            @Override
            public void error(String msg) {

            }

            @Override
            public void response(int code, String dataResponse) {
                try {
                    ZhangdanListBean data = new Gson().fromJson(dataResponse, ZhangdanListBean.class);
                    // Each level of the parsed response is checked in turn, so a missing data or
                    // list field skips binding instead of throwing.
                    if (data != null) {
                        if (data.getData() != null) {
                            if (data.getData().getList() != null) {
                                // Each inner list is one group of bill entries, and
                                // ZhangDanAdapter receives the whole nested structure.
                                setAdapter(data.getData().getList());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void findID() {
        lv_zhangdan = (ListView) findViewById(R.id.lv_zhangdan);
    }

    private void setAdapter(final List<List<ZhangdanListBean.DataBean.ListBean>> list) {
        // The callback may arrive off the main thread, so the adapter is created and attached
        // inside runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                zhangdanAdapter = new ZhangDanAdapter(context, list);
                lv_zhangdan.setFooterDividersEnabled(true);
                lv_zhangdan.setAdapter(zhangdanAdapter);
            }
        });

    }


    private void initTitle() {
        titlebar.setTitle(getString(R.string.zhangdan));
        titlebar.showRight(false);
    }
}
