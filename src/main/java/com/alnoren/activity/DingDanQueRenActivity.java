/*
 * Shows a finished ticket order, identified by the intent's order_id, and lets the user share the
 * film or request a refund. getDataOnline queries the order with ChaxundingdanTask, and on
 * error_code 0 initData fills the views on the UI thread. The share view and the title bar's right
 * button both call initDetail, which fetches film details for MApplication.HoCode and opens a
 * ShareDialog. tuiqian sends a TuikuanTask for the same order id. onCreate also posts a
 * DingdanWanchengCloseBefore event on EventBus.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.controller.CityControl;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.controller.PhoneControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.FilmDetailBean;
import com.alnoren.model.WangchendindanBean;
import com.alnoren.model.eventbusmodel.DingdanWanchengCloseBefore;
import com.alnoren.task.ChaxundingdanTask;
import com.alnoren.task.FilmDetail;
import com.alnoren.task.TuikuanTask;
import com.alnoren.view.ShareDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DingDanQueRenActivity extends BaseActivity {
    /**
     * Read once from the "order_id" extra; the order query and the refund request both send it.
     */
    private String orderID;
    private RelativeLayout titleBarLayoutInner;
    private RelativeLayout titleLeftTextLayout;
    private TextView titleLeftText;
    private TextView msgCountPoint;
    private TextView titleMidText;
    private RelativeLayout titleRightTextLayout;
    private TextView titleRightText;
    private TextView yingcheng;
    private TextView yanzhengma;
    private TextView yingpian;
    private TextView yingting;
    private TextView shijian;
    private TextView zuowei;
    private TextView taocan;
    private TextView fuwufei;
    private TextView zongjia;
    private TextView yingyuanxingqingMingcheng;
    private TextView yingyuanxingqingDizhi;
    private ImageView phone;

    /**
     * Filled by ButterKnife.bind in onCreate through the generated binder, which also wires its
     * click to click().
     */
    @Bind(R.id.share)
    TextView share;
    /**
     * Holds the last loaded order; it is set in initData.
     */
    private WangchendindanBean.DataBean data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan_queren);
        // Must come after setContentView, because the binder looks up R.id.share and
        // R.id.tuiqian_id in the inflated layout.
        ButterKnife.bind(this);
        orderID = getIntent().getStringExtra("order_id");
        initID();
        initTitle();
        getDataOnline();
        // Posted once per creation, while the order query is still pending, since that query
        // answers asynchronously.
        EventBus.getDefault().post(new DingdanWanchengCloseBefore());
    }

    @OnClick(R.id.share)
    public void click() {
        initDetail();
    }

    private void initDetail() {

        // The first argument is null and the second is MApplication.HoCode, so the shared film is
        // the one that value names, not one read from this order.
        new FilmDetail(this).start(null, MApplication.HoCode, new ICallback() {
            @Override
            public void error(String error) {

            }

            @Override
            public void response(int responseCode, String data) {

                try {
                    final FilmDetailBean film = new Gson().fromJson(data, FilmDetailBean.class);
                    // A dialog opens only when parsing succeeds, error_code is 0 and data is
                    // present; any other outcome shows nothing.
                    if (film != null && film.getError_code() == 0) {
                        if (film.getData() != null) {
                            // ShareDialog is a UI object, so it is created on the main thread
                            // rather than in the network callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new ShareDialog(context).show(film.getData());
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 控件初始化
     */
    private void initID() {

        titleBarLayoutInner = (RelativeLayout) findViewById(R.id.title_bar_layout_inner);
        titleLeftTextLayout = (RelativeLayout) findViewById(R.id.title_left_text_layout);
        titleLeftText = (TextView) findViewById(R.id.title_left_text);
        msgCountPoint = (TextView) findViewById(R.id.msg_count_point);
        titleMidText = (TextView) findViewById(R.id.title_mid_text);
        titleRightTextLayout = (RelativeLayout) findViewById(R.id.title_right_text_layout);
        titleRightText = (TextView) findViewById(R.id.title_right_text);
        yingcheng = (TextView) findViewById(R.id.yingcheng);
        yanzhengma = (TextView) findViewById(R.id.yanzhengma);
        yingpian = (TextView) findViewById(R.id.yingpian);
        yingting = (TextView) findViewById(R.id.yingting);
        shijian = (TextView) findViewById(R.id.shijian);
        zuowei = (TextView) findViewById(R.id.zuowei);
        taocan = (TextView) findViewById(R.id.taocan);
        fuwufei = (TextView) findViewById(R.id.fuwufei);
        zongjia = (TextView) findViewById(R.id.zongjia);
        yingyuanxingqingMingcheng = (TextView) findViewById(R.id.yingyuanxingqing_mingcheng);
        yingyuanxingqingDizhi = (TextView) findViewById(R.id.yingyuanxingqing_dizhi);
        phone = (ImageView) findViewById(R.id.phone);
    }

    private void getDataOnline() {

        new ChaxundingdanTask(context).start(null, orderID, new ICallback() {
            @Override
            public void error(String error) {
                showToast(getString(R.string.zhifuwanchengxuyaodengdai));
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    final WangchendindanBean res = new Gson().fromJson(data, WangchendindanBean.class);
                    // The outcomes are: null parse shows the wait toast, a non-zero error_code
                    // shows nothing, and a parse exception prints the trace and shows the wait
                    // toast.
                    if (res != null) {
                        if (res.getError_code() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    initData(res);
                                }
                            });
                        }
                    } else {
                        showToast(getString(R.string.zhifuwanchengxuyaodengdai));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.zhifuwanchengxuyaodengdai));
                }
            }
        });

    }

    private void initData(WangchendindanBean res) {
        data = res.getData();
        WangchendindanBean.DataBean data = res.getData();
        yingcheng.setText(new CityControl().getCinemaByID(data.getCinema_id()).getName());
        // Concatenating with "" yields a CharSequence whatever the getter's type, so setText never
        // takes its int resource-id overload.
        yanzhengma.setText("" + data.getVista_booking_id());
        yingpian.setText(data.getMovie_name());
        yingting.setText(data.getSession().getScreen_name());
        // Date and time are joined with two spaces into one line.
        shijian.setText(data.getSession().getDate() + "  " + data.getSession().getTime());
        zuoweiText(data.getTickets(), zuowei);
        taocao(data.getConcessions(), taocan);
        // Both amounts go through MoneyCalculate.getMoneyYuan, using the booking fee in cents for
        // fuwufei and getValue() for the total, with the yuan suffix appended.
        fuwufei.setText(new MoneyCalculate().getMoneyYuan(data.getBooking_fee_value_cents()) + getString(R.string.yuan));
        zongjia.setText(new MoneyCalculate().getMoneyYuan(data.getValue()) + getString(R.string.yuan));
        // Name, address and phone all come from the order's cinema_id.
        final CinemaBean cinema = new CityControl().getCinemaByID(data.getCinema_id());
        yingyuanxingqingMingcheng.setText(cinema.getName());
        yingyuanxingqingDizhi.setText(cinema.getAddress());
        // cinema is final so the click listener can dial that cinema's phone_number through
        // PhoneControl.
        phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new PhoneControl().tel(context, cinema.getPhone_number());
            }
        });

    }

    /**
     * Concession titles are joined with single spaces, so "Popcorn" and "Cola" show as "Popcorn
     * Cola"; a null or empty list shows the wu string.
     */
    private void taocao(List<WangchendindanBean.DataBean.ConcessionsBean> concessions, TextView text) {
        if (concessions != null && concessions.size() > 0) {

            List<String> titles = new ArrayList<String>();
            for (WangchendindanBean.DataBean.ConcessionsBean concession : concessions) {
                titles.add(concession.getTitle());
            }

            String[] stringArrayC = titles.toArray(new String[titles.size()]);
            String names = TextUtils.join(" ", stringArrayC);
            text.setText(names);


        } else {
            text.setText(getString(R.string.wu));
        }

    }

    /**
     * Each ticket becomes row + row_text + seat + column_text, so row 5 seat 8 gives "5",
     * row_text, "8", column_text in sequence, and tickets are joined by spaces. A null or empty
     * list leaves the view's text unchanged.
     */
    private void zuoweiText(List<WangchendindanBean.DataBean.TicketsBean> tickets, TextView zuowei) {

        if (tickets != null && tickets.size() > 0) {
            List<String> titles = new ArrayList<String>();
            String title;
            for (WangchendindanBean.DataBean.TicketsBean ticket : tickets) {

                title = (ticket.getRow() + getString(R.string.row_text) + ticket.getSeat() + getString(R.string.column_text));
                titles.add(title);
            }

            String[] stringArray = titles.toArray(new String[titles.size()]);
            String names = TextUtils.join(" ", stringArray);
            zuowei.setText(names);

        }
    }

    /**
     * The title bar shows its share button and sends that click to initDetail, the same action as
     * the share view.
     */
    private void initTitle() {
        titlebar.setTitle(getString(R.string.wodedianyingpian));
        titlebar.showRight(true);
        titlebar.setShare();

        titlebar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initDetail();
            }
        });
    }

    @OnClick(R.id.tuiqian_id)
    public void tuiqian() {
        // The first argument is null and no callback is passed, so this screen does not react to
        // the refund response.
        new TuikuanTask(context).start(null,orderID,null);
    }
}
