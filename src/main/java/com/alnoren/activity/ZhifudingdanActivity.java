/*
 * Shows the order awaiting payment, counts down the time left to pay, and then submits or cancels
 * the order. onCreate binds the views and asks DangqiandingdanTask for the current order. initData
 * writes the parsed order into the views and keeps it in dataPublic. A one-second ticker starts
 * from MApplication.orderCreateTime and the configured time limit. The confirm button goes through
 * a dialog to zhifuNow, which needs the terms checkbox ticked before WangchendingdanTask submits
 * and DingDanQueRenActivity opens with the returned order id. Back and the title bar's left button
 * cancel through QuxiaodingdanTask and close the screen; a DingdanWanchengCloseBefore event
 * delivered to closeOrder also closes it.
 */
package com.alnoren.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.DangqiandingdanBean;
import com.alnoren.model.eventbusmodel.DingdanWanchengCloseBefore;
import com.alnoren.task.DangqiandingdanTask;
import com.alnoren.task.QuxiaodingdanTask;
import com.alnoren.task.WangchendingdanTask;
import com.alnoren.view.NormalDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class ZhifudingdanActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Order detail views that initData fills; daojishi alone is written by the countdown ticks
     * instead.
     */
    private TextView cinemaAddress, yingpian, yingting, shijian, zuowei, taocan, fuwufei, youhuijuan, zongjia,
            daojishi, zongjiaBottom;
    /**
     * Looked up from the same view id as queren_zhifu in findId; the click listener and the button
     * text are set through queren_zhifu.
     */
    private TextView querenZhifu;
    private TextView tiaokuan;
    private TextView queren_zhifu;
    private CheckBox yiyuedu_cb;
    /**
     * Set to true when the limit had already passed on entry or when the countdown completes.
     */
    private boolean timesUp = false;
    /**
     * Order from the last successful fetch; null until initData runs, and zhifu returns early
     * while it is null.
     */
    private DangqiandingdanBean.DataBean dataPublic;
    /** The countdown, ended when the screen goes. */
    private Subscription countdown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifudingdan);
        titlebar.setTitle(getString(R.string.zhifudingdan));
        titlebar.showRight(false);
        // The title bar's left button cancels the order the same way as the back key.
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quxiaodingdan();
            }
        });
        // findId must come first, because the fetch callback and every countdown tick write into
        // the views it looks up and would otherwise hit null fields.
        findId();
        initDataOnline();
        countTime();
    }

    /**
     * 计时
     */
    private void countTime() {
        // Limit in seconds, zero when there is no app config; the setting must be a decimal
        // integer string or parseInt throws.
        int time = 0;
        if (MApplication.getAppConfig() != null) {
            time = Integer.parseInt(MApplication.getAppConfig().getData().getSetting_ticket_out_time());
        }
        // Whole seconds since the order was created, truncated by integer division: 95,400 ms
        // gives 95.
        int elapsed = (int) ((System.currentTimeMillis() - MApplication.orderCreateTime) / 1000);
        // The test is strictly greater, so elapsed equal to the limit takes the else branch with
        // zero seconds left; take(0) then completes at once and sets timesUp.
        if (elapsed > time) {
            timesUp = true;
        } else {
            // Seconds left. For example, a limit of 900 with 95 elapsed gives 805, which seeds the
            // secondsLeft countdown.
            int save = time - elapsed;
            secondsLeft = save;
            // interval first fires one second after subscribing, on the main thread, so map can
            // write to daojishi directly; nothing sets the countdown text before that first tick.
            countdown = Observable.interval(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .map(new Func1<Long, Object>() {
                        @Override
                        public Object call(Long aLong) {
                            // Renders the remaining seconds as a Date that many seconds after the
                            // epoch, laid out by the pattern in R.string.dumiao.
                            SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.dumiao));
                            // Decremented before formatting, so the first tick of an 805-second
                            // countdown shows 804 and the last shows 0.
                            secondsLeft--;
                            String format = sdf.format(new Date(secondsLeft * 1000));
                            // The font tag colours just the time when Html.fromHtml parses the
                            // daojishiText string it is inserted into.
                            String formata = "<font color='#F25B19'>" + format + "</font>";
                            daojishi.setText(Html.fromHtml(getString(R.string.daojishiText, formata)));
                            return null;
                        }
                    })
                    .take(save)
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            timesUp = true;
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }
                    });
        }
    }

    /**
     * Seconds still shown by the countdown; seeded in countTime and changed only by the ticker on
     * the main thread.
     */
    int secondsLeft = 0;

    /**
     * 获取网络数据
     */
    private void initDataOnline() {
        // View updates from the response are posted with runOnUiThread. On error nothing happens,
        // so dataPublic stays null and the pay button does nothing.
        new DangqiandingdanTask(context).start(null, null, new ICallback() {
            @Override
            public void error(String error) {

            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    final DangqiandingdanBean res = new Gson().fromJson(data, DangqiandingdanBean.class);
                    // Only error_code 0 with data fills the screen; any other answer, and any
                    // parse exception caught below, leaves it as it was.
                    if(res != null && res.getError_code() == 0 && res.getData() != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initData(res.getData());
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 从服务器获取数据
     * @param data
     */
    private void initData(DangqiandingdanBean.DataBean data) {
        // Kept for zhifu, which reads the total from it when the confirm button is pressed.
        dataPublic = data;
        cinemaAddress.setText(data.getCinema_name());
        yingpian.setText(data.getMovie_name());
        // getSession must not be null; the screen name, date and time all come from it.
        yingting.setText(data.getSession().getScreen_name());
        shijian.setText(data.getSession().getDate() + " " + data.getSession().getTime());
        zuoweiText(data.getTickets(), zuowei);
        taocao(data.getConcessions(), taocan);
        fuwufei.setText(new MoneyCalculate().getMoneyYuan(data.getBooking_fee_value_cents()) + getString(R.string.yuan));
        // The coupon text comes from the starting Intent's youhuijuan extra, not from the server;
        // when it is missing or empty the row is hidden and its text left unset.
        String y = getIntent().getStringExtra("youhuijuan");
        if (TextUtils.isEmpty(y)) {
            y = getString(R.string.ninweishiyongyouhuijuan);
            youhuijuan.setVisibility(View.GONE);
        } else {
            youhuijuan.setVisibility(View.VISIBLE);
            y = getString(R.string.shiyongyouhuijuan) + y;
            youhuijuan.setText(y);
        }
        // One yuan string for the total feeds both total labels and the confirm button, so the
        // three always show the same amount.
        String zongjia_text = new MoneyCalculate().getMoneyYuan(data.getValue());
        zongjia.setText(zongjia_text + getString(R.string.yuan));
        zongjiaBottom.setText(zongjia_text + getString(R.string.yuan));
        queren_zhifu.setText(getString(R.string.queren_zhifu) + getString(R.string.huobifuhao) + zongjia_text);

    }

    /**
     * Joins the concession titles with single spaces, so titles A and B give "A B"; a null or
     * empty list shows the wu string instead.
     */
    private void taocao(List<DangqiandingdanBean.DataBean.Maipin> concessions, TextView taocan) {
        if (concessions != null && concessions.size() > 0) {
            List<String> o = new ArrayList<>();
            for (DangqiandingdanBean.DataBean.Maipin t : concessions) {
                o.add(t.getTitle());
            }
            String[] ss = o.toArray(new String[o.size()]);
            String text = TextUtils.join(" ", ss);
            taocan.setText(text);
        } else {
            taocan.setText(getString(R.string.wu));
        }
    }

    /**
     * 数据转为String
     * @param tickets
     * @param zuowei
     */
    private void zuoweiText(List<DangqiandingdanBean.DataBean.TicketsBean> tickets, TextView zuowei) {
        // Same space-joined titles as taocao, but a null or empty ticket list leaves the seat
        // view's existing text untouched.
        if (tickets != null && tickets.size() > 0) {
            List<String> o = new ArrayList<>();
            for (DangqiandingdanBean.DataBean.TicketsBean t : tickets) {
                o.add(t.getTitle());
            }
            String[] ss = o.toArray(new String[o.size()]);
            String text = TextUtils.join(" ", ss);
            zuowei.setText(text);
        }
    }


    private void findId() {
        cinemaAddress = (TextView) findViewById(R.id.cinema_address);
        yingpian = (TextView) findViewById(R.id.yingpian);
        yingting = (TextView) findViewById(R.id.yingting);
        shijian = (TextView) findViewById(R.id.shijian);
        zuowei = (TextView) findViewById(R.id.zuowei);
        taocan = (TextView) findViewById(R.id.taocan);
        fuwufei = (TextView) findViewById(R.id.fuwufei);
        youhuijuan = (TextView) findViewById(R.id.youhuijuan);
        zongjia = (TextView) findViewById(R.id.zongjia);
        daojishi = (TextView) findViewById(R.id.daojishi);
        zongjiaBottom = (TextView) findViewById(R.id.zongjia_bottom);
        querenZhifu = (TextView) findViewById(R.id.queren_zhifu);
        tiaokuan = (TextView) findViewById(R.id.tiaokuan);
        queren_zhifu = (TextView) findViewById(R.id.queren_zhifu);
        yiyuedu_cb = (CheckBox) findViewById(R.id.yiyuedu_cb);
        // Clicks reach onClick, which dispatches by view id to zhifu.
        queren_zhifu.setOnClickListener(this);
        
        // The terms link opens GoupiaoTiaokuanActivity on top, with this screen and its countdown
        // still running beneath.
        tiaokuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, GoupiaoTiaokuanActivity.class);
                startActivity(i);
            }
        });
    }


    public void quedingzhifu(View view) {
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button's id is handled; other ids fall through.
        switch (v.getId()) {
            case R.id.queren_zhifu:
                zhifu();
                break;
        }
    }

    /**
     * 确认支付
     */
    private void zhifu() {
        // Reads dataPublic, which is set only once initData has run: until the order has come,
        // the button does nothing. The listener given here leads to zhifuNow.
        if (dataPublic == null) return;
        new NormalDialog(context).createNormalTwoBtn(
                getString(R.string.shifouquerenyongyue, new MoneyCalculate().getMoneyYuan(dataPublic.getValue())),
                "", null, null, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        zhifuNow();
                    }
                }, null
        );
    }

    /**
     * 支付
     */
    private void zhifuNow() {
        // The checkbox is read after the dialog is confirmed; if it is unticked, a toast asks for
        // it and no request is sent.
        if(! yiyuedu_cb.isChecked()) {
            showToast(getString(R.string.qingxuanzeyiyuedulumiaiwangluogoupiaotiaokuan));
        } else {
            new WangchendingdanTask(context).start(null, null, new ICallback() {
                @Override
                public void error(String error) {
                    // Transport failures show tijiaoshibai.
                    showToast(getString(R.string.tijiaoshibai));
                }

                @Override
                public void response(int responseCode, String data) {
                    try {
                        final BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                        // A non-zero error_code has its message or the recharge dialog shown by
                        // the task; no answer or one that cannot be read shows tijiaoshibai.
                        if (res != null) {
                            if (res.getError_code() == 0) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the response data is taken as the order id
                                        // string and passed on under the order_id key; this screen
                                        // stays open beneath it.
                                        Intent intent = new Intent(context, DingDanQueRenActivity.class);
                                        intent.putExtra("order_id", (String)res.getData());
                                        startActivity(intent);
                                    }
                                });
                            } else if (res.getError_code() == 21) {
                            }
                        } else {
                            showToast(getString(R.string.tijiaoshibai));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast(getString(R.string.tijiaoshibai));
                    }
                }
            });
        }
    }

    /**
     * Finishing is posted to the main thread, as the event may arrive on another thread.
     */
    @Subscribe
    public void closeOrder(DingdanWanchengCloseBefore c) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    /**
     * 退出当前正在支付的订单页面
     */
    private void quxiaodingdan() {
        // The cancel request is sent with no callback, and the screen finishes without waiting for
        // its answer.
        new QuxiaodingdanTask(context).start(null, null, null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called; quxiaodingdan finishes the screen itself after sending the cancel.
        quxiaodingdan();
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker so it no longer writes to daojishi or sets timesUp; countdown is null
        // when the time had already run out in countTime.
        if (countdown != null) countdown.unsubscribe();
        super.onDestroy();
    }

}
