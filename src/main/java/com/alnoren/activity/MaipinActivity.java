/*
 * Lets the user pick concession items for a session and passes the order on to payment. onCreate
 * reads the film and session ids from the intent and loads the items through MaipinTask; the
 * parsed list reaches the adapter and maipins on the UI thread. Pressing next turns each item with
 * a positive buy count into a JSON entry and submits them. On success it opens
 * ZhifudingdanActivity and finishes; with nothing picked it skips the request. Back and the
 * title's left button both start the cancel task and close the page.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alnoren.R;
import com.alnoren.adapter.MaiPinAdapter;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.YingchengMaipinBean;
import com.alnoren.model.eventbusmodel.DingdanWanchengCloseBefore;
import com.alnoren.task.MaipinTask;
import com.alnoren.task.QuxiaodingdanTask;
import com.alnoren.task.TijiaoMaipinTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @描述：购买卖品页面
 */
public class MaipinActivity extends BaseActivity {
    private ListView lv_maipin;
    private MaiPinAdapter maipinAdapter;
    /**
     * Starts empty, so pressing next before the item list arrives submits nothing and goes
     * straight to payment; setAdapter later replaces it with the adapter's own list.
     */
    private List<YingchengMaipinBean.DataBean> maipins=new ArrayList<YingchengMaipinBean.DataBean>();
    private String filmID,sessionID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maipin);
        // Binding runs after setContentView so that R.id.next exists; it routes that button's
        // clicks to xiayibu.
        ButterKnife.bind(this);
        titlebar.setTitle(getString(R.string.yingchenmaipin));
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quxiaodingdan();
            }
        });
        titlebar.showRight(false);
        filmID=getIntent().getStringExtra("film_id");
        sessionID=getIntent().getStringExtra("session_id");
        findId();
        initData();
    }

    /**
     * EventBus delivers on the posting thread by default, so finishing is posted to the UI thread.
     */
    @Subscribe
    public void closeOrder(DingdanWanchengCloseBefore c){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    private void initData() {
        // Failures are only printed or ignored, so the list stays empty and next then goes
        // straight to payment.
        new MaipinTask(context).start(null, filmID, new ICallback() {
            @Override
            public void error(String error) {

            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    YingchengMaipinBean res = new Gson().fromJson(data, YingchengMaipinBean.class);
                    if(res!=null&&res.getData()!=null)
                        setAdapter(res.getData());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The adapter and maipins hold the same list, so uploadMaipin reads the buy counts of the same
     * objects the list shows.
     */
    private void setAdapter(final List<YingchengMaipinBean.DataBean> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                maipinAdapter = new MaiPinAdapter(context,data);
                maipins=data;
                lv_maipin.setAdapter(maipinAdapter);
            }
        });
    }

    // 找到控件
    private void findId() {
        lv_maipin = (ListView) findViewById(R.id.lv_maipin);
    }

    @OnClick(R.id.next)
    public void xiayibu(View v){
        uploadMaipin();
    }

    private void uploadMaipin(){
        JSONArray ja=new JSONArray();
        // Example: counts 2, 0 and 1 give two entries, {item_id of the first, qty 2} and {item_id
        // of the third, qty 1}; the zero count is left out.
        for(YingchengMaipinBean.DataBean d:maipins){
            int count=d.getmBuyCount();
            if(count>0){
                try {
                    JSONObject j=new JSONObject();
                    j.put("item_id",d.getItem_id());
                    j.put("qty",count);
                    ja.put(j);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if(ja.length()>0){
            HashMap<String,String> map=new HashMap<>();
            map.put("concessions",ja.toString());
            // The session id is read again from the same intent extra that filled sessionID in
            // onCreate.
            String url=String.format("http://newweb.cinema.example/api/iticket/add_concessions/%1$s/%2$s",filmID,getIntent().getStringExtra("session_id"));
            new TijiaoMaipinTask(context).start(url, map, new ICallback() {
                @Override
                public void error(String error) {
                    showToast(getString(R.string.tijiaoshibai));
                }

                @Override
                public void response(int responseCode, String data) {
                    try {
                        BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                        // Only error_code 0 moves on to payment; any other code shows the server's
                        // message. Both branches return, so the generic failure toast below is
                        // skipped.
                        if(res!=null){
                            if(res.getError_code()==0){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent i=new Intent(context, ZhifudingdanActivity.class);
                                        i.putExtra("film_id",filmID);
                                        i.putExtra("session_id",sessionID);
                                        i.putExtra("youhuijuan",getIntent().getStringExtra("youhuijuan"));
                                        startActivity(i);
                                        finish();
                                    }
                                });
                                return;
                            }else{
                                showToast(res.getMsg());
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached only when the body parses to null or fails to parse.
                    showToast(getString(R.string.tijiaoshibai));
                }
            });
        }else{
            // With no item picked there is nothing to submit, so the payment page opens directly
            // with the same extras.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent i=new Intent(context, ZhifudingdanActivity.class);
                    i.putExtra("film_id",filmID);
                    i.putExtra("session_id",sessionID);
                    i.putExtra("youhuijuan",getIntent().getStringExtra("youhuijuan"));
                    startActivity(i);
                    finish();
                }
            });
        }
    }

    private void quxiaodingdan(){
        // The cancel task gets no arguments and its result is not awaited; the page closes at
        // once.
        new QuxiaodingdanTask(context).start(null,null,null);//取消订单
        finish();
    }

    @Override
    public void onBackPressed() {
        quxiaodingdan();
    }
}
