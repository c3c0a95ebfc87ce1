/*
 * Shows the seat map for one screening, lets the user pick seats, and submits them for locking.
 * onCreate reads the session, then ZuoweituTask fetches the seats, hall size, vouchers and price.
 * initData copies the size into ROW and EACH_ROW_COUNT, and initSeat, through setSeatInfo, pads
 * the seat list with nulls into a row-major grid that SSView draws. Every seat is addressed by the
 * flat index EACH_ROW_COUNT * row + column, which both keys selectSeats and indexes seats.
 * Confirming runs the gap check, may redeem the selected vouchers, then locks the seats and opens
 * the next screen; back or the title's left button cancels and closes.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.adapter.SeatAdapter;
import com.alnoren.controller.CityControl;
import com.alnoren.controller.MoneyCalculate;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.SuozuoBean;
import com.alnoren.model.YingpianPaiqi;
import com.alnoren.model.ZuoweihaoBean;
import com.alnoren.model.eventbusmodel.CloseZuoweiActiviy;
import com.alnoren.model.eventbusmodel.DingdanWanchengCloseBefore;
import com.alnoren.model.eventbusmodel.XuanzuoyouhuiquanSelectBean;
import com.alnoren.task.QuxiaodingdanTask;
import com.alnoren.task.ShiyongYouhuijuanTask;
import com.alnoren.task.SuozuoTask;
import com.alnoren.task.ZuoweituTask;
import com.alnoren.utils.ScreanUtils;
import com.alnoren.utils.TLog;
import com.alnoren.view.seat.OnSeatClickListener;
import com.alnoren.view.seat.SSThumView;
import com.alnoren.view.seat.SSView;
import com.alnoren.view.seat.Seat;
import com.alnoren.view.seat.SeatInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ZuoweiActivity extends BaseActivity {

    /**
     * These fields are static, so the film name, session and grid size carry over into a new
     * instance whose intent lacks these extras. ROW and EACH_ROW_COUNT are only defaults until
     * initData overwrites them with the server's hall height and width.
     */
    private static String filmName = "";
    private static int ROW = 20;
    private static int EACH_ROW_COUNT = 22;
    private GridView gv_choose_seat;
    private SSView mSSView;
    private TextView jiage;
    private TextView num;
    private TextView yingyuan_name;
    private TextView movie_time;
    private LinearLayout youhuijuanTextLayout;
    private TextView youhuijuanTextShow;
    private SSThumView mSSThumView;
    /**
     * Per-order ticket limit taken from the app config. It stays 0 when the config is missing, and
     * outOfData then reports any selection of one or more seats as over the limit.
     */
    private int maxTickets = 0;
    private Toast toast;

    /**
     * Server seat beans. After setSeatInfo the list is reversed and padded with null entries, so
     * that position EACH_ROW_COUNT * row + column matches the drawn grid cell.
     */
    List<ZuoweihaoBean.DataBean.SeatsBean> seats = new ArrayList<>();
    /**
     * Vouchers offered for this session. Each bean's userSelect flag (1 = chosen) drives both the
     * summary text and which codes are redeemed.
     */
    List<ZuoweihaoBean.DataBean.AvalibleVoucherBean> avalible_voucher = new ArrayList<>();
    private static YingpianPaiqi.DataBean.SessionsBean session;
    /**
     * Type name of the last selected voucher. shiyongyouhuijuan rebuilds it, and it is forwarded
     * to the next screen.
     */
    private String youhuijuan = "";

    private ArrayList<SeatInfo> list_seatInfos = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> list_seat_conditions  = new ArrayList<>(); //0-无座位、1-可选座位、2-已卖座位
    private SeatAdapter seatAdapter;
    /**
     * Selected seats keyed by flat grid index. The values are the same bean objects held in seats,
     * so status changes made through either collection are shared.
     */
    private Map<Integer, ZuoweihaoBean.DataBean.SeatsBean> selectSeats = new HashMap<>();
    private int price_in_cents;
    ZuoweihaoBean.DataBean.SizeBean size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zuowei);
        ButterKnife.bind(this);
        // The extras are read only when present; otherwise the static values from an earlier
        // instance are kept.
        if (getIntent().hasExtra("session"))
            session = (YingpianPaiqi.DataBean.SessionsBean) getIntent().getSerializableExtra("session");
        if (getIntent().hasExtra("film_name"))
            filmName = getIntent().getStringExtra("film_name");
        titlebar.setTitle(filmName);
        titlebar.showRight(false);
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quxiaodingdan();
            }
        });
        if (MApplication.getAppConfig() != null && MApplication.getAppConfig().getData() != null)
            maxTickets = Integer.parseInt(MApplication.getAppConfig().getData().getSetting_ticket_count_per_order());
        // findID must run before initFilmInfo and the network load, because both write into the
        // views it looks up.
        findID();
        initFilmInfo();
        initDataOnline();
        setAdapter();
    }

    private void initFilmInfo() {
        // The cinema name is looked up locally by the session's cinema id and followed by the
        // screen number.
        yingyuan_name.setText(new CityControl().getCinemaByID(session.getCinema_id()).getName() + "  "
                + session.getScreen_number() + getString(R.string.paiqi_haoting));
        movie_time.setText(session.getDate() + " " + session.getTime() + " " + session.getLanguage_type());
    }

    private void initDataOnline() {
        String id = session.getSession_id();
        // On a successful reply (error_code 0 with data), the fields are replaced and the grid is
        // built. A non-zero error_code is ignored without a message, while a parse failure or a
        // transport error shows the server-error toast.
        new ZuoweituTask(context).start(session.getCinema_id(), id, new ICallback() {
            @Override
            public void response(int responseCode, String data) {
                try {
                    ZuoweihaoBean resData = new Gson().fromJson(data, ZuoweihaoBean.class);
                    if (resData != null && resData.getError_code() == 0 && resData.getData() != null) {
                        seats = resData.getData().getSeats();
                        size = resData.getData().getSize();
                        avalible_voucher = resData.getData().getAvalible_voucher();
                        price_in_cents = resData.getData().getPrice_in_cents();
                        initData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(getString(R.string.fuwuqicuowu));
                }
            }

            @Override
            public void error(String error) {
                showToast(getString(R.string.fuwuqicuowu));
            }
        });
    }

    private void initData() {
        // The grid dimensions must be set before initSeat, since setSeatInfo and every index
        // computation depend on them.
        ROW = size.getHeight();
        EACH_ROW_COUNT = size.getWidth();
        TLog.showLog(seats);
        initPriceAndCount();
        // Hops to the main thread before building and drawing the seat view, so initSeat runs
        // there whichever thread delivered the network response.
        Observable.just(1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                initSeat();
            }
        });
    }

    private void setAdapter() {
        // A new adapter over the shared selectSeats map is created on each call; this is how the
        // selected-seat grid is refreshed after every add or cancel.
        seatAdapter = new SeatAdapter(context, selectSeats);
        gv_choose_seat.setAdapter(seatAdapter);
    }

    @Subscribe
    public void closeOrder(DingdanWanchengCloseBefore dingdanWanchengCloseBefore) {
        // finish is posted to the UI thread because this subscriber may be invoked from another
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    @Subscribe
    public void closeZuoweiActiviy(CloseZuoweiActiviy closeZuoweiActiviy) {
        finish();
    }

    @Subscribe
    public void xuanzuoyouhuiquanSelectBean(XuanzuoyouhuiquanSelectBean xuanzuoyouhuiquanSelectBean) {
        // Applies a voucher toggle to the entry at the event's index in avalible_voucher, then
        // refreshes the voucher summary on the UI thread.
        if (!xuanzuoyouhuiquanSelectBean.isSelectAble()){
            avalible_voucher.get(xuanzuoyouhuiquanSelectBean.getIndex()).setUserSelect(0);
        } else {
            avalible_voucher.get(xuanzuoyouhuiquanSelectBean.getIndex()).setUserSelect(1);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initYouhuijuanShow();
            }
        });
    }

    private void findID() {
        // Views are looked up by hand; ButterKnife here only wires the two click handlers.
        gv_choose_seat = (GridView) findViewById(R.id.gv_choose_seat);
        mSSView = (SSView) findViewById(R.id.mSSView);
        jiage = (TextView) findViewById(R.id.jiage);
        num = (TextView) findViewById(R.id.num);
        yingyuan_name = (TextView) findViewById(R.id.yingyuan_name);
        movie_time = (TextView) findViewById(R.id.movie_time);
        youhuijuanTextLayout = (LinearLayout) findViewById(R.id.youhuijuan_text_layout);
        youhuijuanTextShow = (TextView) findViewById(R.id.youhuijuan_text_show);
    }

    @OnClick(R.id.xuanzeyouhuiquan)
    public void toYouhuoquan(View v) {
        Intent i = new Intent(context, XuanzuoYouhuijuanActivity.class);
        Bundle bundle = new Bundle();
        // The voucher list travels as a parcelable ArrayList extra, so the cast requires it to be
        // an ArrayList of Parcelable beans at runtime.
        i.putParcelableArrayListExtra("xuanzuo_youhuiquan", (ArrayList<? extends Parcelable>) avalible_voucher);
        startActivity(i);
    }

    private void initYouhuijuanShow() {
        // Counts the selected vouchers and hides the summary row when none is chosen. The text is
        // set with the count in both cases.
        List<String> selectCode = new ArrayList<>();
        for (ZuoweihaoBean.DataBean.AvalibleVoucherBean voucher : avalible_voucher) {
            if (voucher.getUserSelect() == 1) {
                selectCode.add(voucher.getCode());
            }
        }
        int size = selectCode.size();
        if (size == 0) {
            youhuijuanTextLayout.setVisibility(View.GONE);
            youhuijuanTextShow.setText(getString(R.string.nishiyongleyouhuijuan, size));
        } else {
            youhuijuanTextLayout.setVisibility(View.VISIBLE);
            youhuijuanTextShow.setText(getString(R.string.nishiyongleyouhuijuan, size));
        }
    }

    /**
     * Starts redeeming the selected vouchers and returns whether any were selected. True means the
     * request is in flight, and iCallback receives the response only when the server returns
     * error_code 0. False means nothing was sent and the caller must continue on its own. The
     * codes are sent as a Gson JSON string array under "vouchers".
     */
    private boolean shiyongyouhuijuan(final ICallback iCallback) {
        boolean hasSelected = true;
        List<String> selectCode = new ArrayList<>();
        youhuijuan = "";
        for (ZuoweihaoBean.DataBean.AvalibleVoucherBean voucher : avalible_voucher) {
            if (voucher.getUserSelect() == 1) {
                // Overwritten on each match, so only the type name of the last selected voucher is
                // kept.
                youhuijuan = voucher.getTypename();
                selectCode.add(voucher.getCode());
            }
        }
        if (selectCode.size() == 0) {
            hasSelected = false;
        } else {
            String[] ss = selectCode.toArray(new String[selectCode.size()]);
            String ss2 = TextUtils.join(",",ss);
            HashMap<String,String> map = new HashMap<>();
            String postSs = new Gson().toJson(ss);
            map.put("vouchers",postSs);
            new ShiyongYouhuijuanTask(context).start(null, map, new ICallback() {
                @Override
                public void response(int responseCode, String data) {
                    try {
                        BaseResponseData res = new Gson().fromJson(data, BaseResponseData.class);
                        // Any parsed reply ends here: success is handed on, and failure shows the
                        // server's message. Only a null or unparseable reply falls through to the
                        // generic failure toast.
                        if (res != null) {
                            if(res.getError_code() == 0) {
                                iCallback.response(responseCode,data);
                            } else {
                                showToast(res.getMsg());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showToast(getString(R.string.tijiaoshibai));
                }

                @Override
                public void error(String error) {
                    showToast(getString(R.string.tijiaoshibai));
                }
            });
        }
        return hasSelected;
    }

    @OnClick(R.id.quedingxuanzuo_id)
    public void quedingxuanzuo(View v) {
        // The gap check runs first, and a violation aborts the confirm; the check has already
        // shown its own toast. With no vouchers, or none selected, the seats are locked at once.
        // Otherwise the short-circuit calls shiyongyouhuijuan and suozuo runs only from its
        // success callback. When the list is empty, youhuijuan is not reset and keeps its earlier
        // value.
        if (hasJange() == true) {
            return;
        } else {
            if (avalible_voucher == null || avalible_voucher.size() <= 0
                    || !shiyongyouhuijuan(new ICallback() {
                        @Override
                        public void response(int responseCode, String data) {
                            suozuo();
                        }

                        @Override
                        public void error(String error) {

                        }
                    })) {
                suozuo();
            }
        }
    }

    private void suozuo() {
        // Locks the selected seats on the server. The beans in selectSeats are serialized with
        // Gson, parsed as a JSONArray, and sent as the "selected_seats" string parameter. A
        // JSONException ends in the outer catch without sending a request.
        if (selectSeats.size() == 0) {
            showToast(getString(R.string.qingxuanzezuowei));
            return;
        }
        String url = String.format("http://newweb.cinema.example/api/iticket/add_tickets/%1$s/%2$s", session.getCinema_id(), session.getSession_id());
        JSONObject j = new JSONObject();
        try {
            Collection<ZuoweihaoBean.DataBean.SeatsBean> values = selectSeats.values();
            String s = new Gson().toJson(values);
            JSONArray ja = new JSONArray(s);
            j.put("selected_seats", ja);
            HashMap<String, String> param = new HashMap<>();
            try {
                param.put("selected_seats", ja.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            new SuozuoTask(context).start(url, param, new ICallback() {
                @Override
                public void response(int responseCode, String data) {
                    try {
                        final SuozuoBean res = new Gson().fromJson(data, SuozuoBean.class);
                        if (res != null) {
                            if(res.getError_code() == 0) {
                                // Records when the order was created, before navigating on the UI
                                // thread.
                                MApplication.orderCreateTime = System.currentTimeMillis();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A concessions value of 0 goes straight to
                                        // ZhifudingdanActivity; any other value opens
                                        // MaipinActivity. Both receive the cinema id under
                                        // "film_id", the session id, and the voucher type name.
                                        int concessions = res.getData().getConcessions();
                                        if (concessions == 0) {
                                            Intent i = new Intent(context, ZhifudingdanActivity.class);
                                            i.putExtra("film_id", session.getCinema_id());
                                            i.putExtra("session_id", session.getSession_id());
                                            i.putExtra("youhuijuan", youhuijuan);
                                            startActivity(i);
                                        } else {
                                            Intent i = new Intent(context, MaipinActivity.class);
                                            i.putExtra("film_id", session.getCinema_id());
                                            i.putExtra("session_id", session.getSession_id());
                                            i.putExtra("youhuijuan", youhuijuan);
                                            startActivity(i);
                                        }
                                    }
                                });
                            } else {
                                showToast(res.getMsg());
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showToast(getString(R.string.tijiaoshibai));
                }

                @Override
                public void error(String error) {
                    showToast(getString(R.string.tijiaoshibai));
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //引入加载数据、适配器、座位图表示数据
    private void initSeat() {
        mSSView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        Point screenSize = ScreanUtils.getScreenSize(this);
        int screenWidth = screenSize.x;
        // setSeatInfo must fill list_seatInfos and list_seat_conditions before they are handed to
        // SSView.init.
        setSeatInfo();

        mSSView.init(
                EACH_ROW_COUNT,
                ROW,
                list_seatInfos,
                list_seat_conditions,
                mSSThumView,
                5,
                screenWidth
        );
        // The view reports (column, row), but the helpers take (row, column), hence the swapped
        // arguments in these callbacks.
        mSSView.setOnSeatClickListener(new OnSeatClickListener() {
            @Override
            public boolean select(int column_num, int row_num, boolean rowType) {
                addSelectSeat(row_num, column_num);
                return false;
            }

            @Override
            public boolean canAdd(int column, int row) {
                // Inserts the seat only to measure whether the count would exceed maxTickets, then
                // removes it again; the real insertion happens in select. When allowed, the bean
                // is marked status 1 so the gap checks treat it as occupied. Example: width 22,
                // row 3, column 5 gives index 71.
                int index = EACH_ROW_COUNT * row + column;
                ZuoweihaoBean.DataBean.SeatsBean seatsBean = seats.get(index);
                selectSeats.put(index , seatsBean);
                boolean b = outOfData();
                if(!b){
                    seats.get(index).setStatus(1);
                }
                selectSeats.remove(index);
                return !b;
            }

            @Override
            public boolean caDelete(int column, int row) {
                // Mirror of canAdd: removes the seat temporarily to test the limit and then puts
                // it back. When allowed, it resets the status to 0 so the seat counts as free
                // again.
                int index = EACH_ROW_COUNT * row + column;
                ZuoweihaoBean.DataBean.SeatsBean seatsBean = seats.get(index);
                selectSeats.remove(index);
                boolean b = outOfData();
                if(!b){
                    seats.get(index).setStatus(0);
                }
                selectSeats.put(index , seatsBean);
                return !b;
            }

            @Override
            public boolean cancelSelect(int column_num, int row_num, boolean rowType) {
                int[] temp = getRealRowAndColumn(row_num, column_num);
                String s = "您取消了第" + temp[0] + "排第" + temp[1] + "列";
                cancelSelectSeat(row_num, column_num);
                return false;
            }
        });
    }

    private void addSelectSeat(int row, int column) {
        int index = EACH_ROW_COUNT * row + column;
        ZuoweihaoBean.DataBean.SeatsBean seatsBean = seats.get(index);
        selectSeats.put(index,seatsBean);
        setAdapter();
        initPriceAndCount();
    }

    private void initPriceAndCount() {
        // Posted to the UI thread because initData, which runs from the network callback, also
        // calls it. The price shown is price_in_cents converted to yuan, and the count is the
        // number of selected seats.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                jiage.setText(getString(R.string.huobifuhao) + " " + new MoneyCalculate().getMoneyYuan(price_in_cents + ""));
                num.setText("x" + selectSeats.size() + " " + context.getString(R.string.yuan));
            }
        });
    }

    private boolean hasJange() {
        // Returns true, after a toast from jiaRen or dif1JiaRen, if the selection would leave a
        // single empty seat stranded. Sorted indices are grouped: a seat whose index + 1 is also
        // selected extends a run, and the first seat without such a successor closes it;
        // dif1JiaRen then checks the whole run. Lone seats go to jiaRen. Example: with width 22,
        // selecting 45, 46 and 47 forms one run, checked as dif1JiaRen(45, 47).
        List<Integer> seatsList = new ArrayList<>();
        seatsList.addAll(selectSeats.keySet());
        Collections.sort(seatsList);
        List<Integer> dif1List = new ArrayList<>();
        boolean isDif1 = false;
        for (int i = 0; i < seatsList.size(); i++) {
            // Edge seats cannot strand a single empty neighbour on their outer side, so they are
            // not checked themselves. A run that reaches one ends there, so the next seat starts
            // afresh.
            if (isDuanDian(seatsList.get(i))) {
                isDif1 = false;
                dif1List.clear();
                continue;
            }
            Log.d("log7", "hasJange: selectSeats= " + selectSeats);
            if (selectSeats.containsKey(seatsList.get(i) + 1)) {
                isDif1 = true;
                dif1List.add(seatsList.get(i));
                Log.d("log7", "hasJange: 是dif1序列");
                continue;
            } else {
                if (isDif1 == true){
                    dif1List.add(seatsList.get(i));
                    Log.d("log7", "hasJange: 结束这一段dif1序列 dif1List = " + dif1List);
                    if (dif1JiaRen(dif1List.get(0),dif1List.get(dif1List.size() - 1))) {
                        return true;
                    }else{
                        isDif1 = false;
                        dif1List.clear();
                    }
                } else {
                    if (jiaRen(seatsList.get(i))){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean isDuanDian(int index) {
        // Tests the edge on the server's column_index, which is not mirrored. Mirroring swaps 0
        // and EACH_ROW_COUNT-1, so both grid edges are still caught. Null padding cells are never
        // treated as edges.
        if (seats.get(index) != null) {
            int columnIndex = seats.get(index).getPosition().getColumn_index();
            if (columnIndex == 0 || columnIndex == EACH_ROW_COUNT-1) {
                return true;
            }
        }
        return false;
    }

    private boolean jiaRen(int i) {
        // Checks a lone selected seat i. If a neighbour is an edge seat, the choice is rejected
        // when that edge seat and the opposite neighbour are both empty (status 0). Otherwise it
        // is rejected when both neighbours are empty and either seat two away is missing or has
        // status 1. Example: width 22, i = 50 with 49 and 51 free and 48 at status 1 is rejected.
        boolean hasDuanDian = false;
        if (isDuanDian(i-1)) {
            hasDuanDian = true;
            if (seats.get(i-1).getStatus() == 0 && seats.get(i+1) != null && seats.get(i+1).getStatus() == 0) {
                Toast.makeText(ZuoweiActivity.this, "选座不能夹着空座，请调整选座", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        if (isDuanDian(i+1)) {
            hasDuanDian = true;
            if (seats.get(i+1).getStatus() == 0 && seats.get(i-1) != null && seats.get(i-1).getStatus() == 0 ) {
                Toast.makeText(ZuoweiActivity.this, "选座不能夹着空座，请调整选座", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        if (!hasDuanDian) {
            if (seats.get(i-1) != null && seats.get(i+1) != null &&
                    seats.get(i-1).getStatus() == 0 && seats.get(i+1).getStatus() == 0 &&
                    (seats.get(i-2) == null || seats.get(i-2).getStatus() == 1 || seats.get(i+2) == null || seats.get(i+2).getStatus() == 1)) {
                Toast.makeText(ZuoweiActivity.this, "选座不能夹着空座，请调整选座", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private boolean dif1JiaRen(int startIndex, int endIndex) {
        // Applies the same rules as jiaRen to the seats just outside a consecutive run. startIndex
        // - 1 and endIndex + 1 act as the neighbours, and startIndex - 2 and endIndex + 2 as the
        // seats two away.
        boolean hasDuanDian = false;
        if (isDuanDian(startIndex-1)) {
            hasDuanDian = true;
            if (seats.get(startIndex-1).getStatus() == 0 && seats.get(endIndex+1) != null && seats.get(endIndex+1).getStatus() == 0) {
                Toast.makeText(ZuoweiActivity.this, "选座不能夹着空座，请调整选座", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        if (isDuanDian(endIndex+1)) {
            hasDuanDian = true;
            if (seats.get(endIndex+1).getStatus() == 0 && seats.get(startIndex-1) != null && seats.get(startIndex-1).getStatus() == 0 ) {
                Toast.makeText(ZuoweiActivity.this, "选座不能夹着空座，请调整选座", Toast.LENGTH_SHORT).show();
                return true;
            }
        }
        if (!hasDuanDian) {
            if (seats.get(startIndex-1) != null && seats.get(endIndex+1) != null &&
                    seats.get(startIndex-1).getStatus() == 0 && seats.get(endIndex+1).getStatus() == 0 &&
                    (seats.get(startIndex-2) == null || seats.get(startIndex-2).getStatus() == 1 || seats.get(endIndex+2) == null || seats.get(endIndex+2).getStatus() == 1)) {
                Toast.makeText(ZuoweiActivity.this, "选座不能夹着空座，请调整选座", Toast.LENGTH_SHORT).show();
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    private boolean outOfData() {
        // True, with a toast naming the limit, when more seats are selected than maxTickets
        // allows. Callers insert or remove the tested seat before calling it.
        boolean b = selectSeats.size() > maxTickets;
        if (b) {
            TLog.showToast(context,getString(R.string.chaoguozuoweishu,maxTickets));
        }
        return b;
    }

    private void cancelSelectSeat(int row, int column) {
        // Drops the seat from the selection and refreshes the grid and totals; caDelete resets its
        // status separately.
        int index = EACH_ROW_COUNT * row + column;
        ZuoweihaoBean.DataBean.SeatsBean bean = seats.get(index);
        selectSeats.remove(index);
        setAdapter();
        initPriceAndCount();
    }

    private void setSeatInfo() {
        // Builds the per-row seat and condition lists for SSView and pads seats with nulls. The
        // server list is reversed and each position mirrored (column to EACH_ROW_COUNT - 1 -
        // column, row to ROW - 1 - row). A cell whose coordinates match the next bean takes it;
        // otherwise a null is inserted and that bean is retried at the next cell. Example: 2 rows
        // of 3 with server beans at (row, column) (0,0), (0,2), (1,1) become seats [null, b, null,
        // b, null, b].
        Collections.reverse(seats);
        int totalIndex = 0;
        for (int i = 0; i < ROW; i++) {
            SeatInfo mSeatInfo = new SeatInfo();
            ArrayList<Seat> mSeatList = new ArrayList<Seat>();
            ArrayList<Integer> mConditionList = new ArrayList<Integer>();
            String seatDesc = "";
            for (int j = 0; j < EACH_ROW_COUNT; j++) {
                Seat mSeat = new Seat();
                if (totalIndex < seats.size()) {
                    ZuoweihaoBean.DataBean.SeatsBean seatsBean = seats.get(totalIndex);
                    int column_index = seatsBean.getPosition().getColumn_index();
                    int row_index = seatsBean.getPosition().getRow_index();
                    column_index = EACH_ROW_COUNT - column_index -1;
                    row_index = ROW - row_index - 1;
                    if (column_index == j && row_index == i) {
                        // Status 0 means free; any other status draws the seat as sold.
                        if (seatsBean.getStatus() == 0) {
                            mConditionList.add(1);//1、可选
                            mSeatList.add(mSeat);
                        } else {
                            mConditionList.add(2); // 2、已经卖出去
                            mSeatList.add(mSeat);
                        }
                        // The row label comes from the first real seat in the row; a row with no
                        // seats keeps an empty label.
                        if(TextUtils.isEmpty(seatDesc)) {
                            seatDesc = seatsBean.getRow();
                        }
                    } else {
                        seats.add(totalIndex,null);
                        mConditionList.add(0);//0、不存在的座位
                        mSeatList.add(mSeat);
                    }
                } else {
                    seats.add(totalIndex,null);
                    mConditionList.add(0);//不存在的座位
                    mSeatList.add(mSeat);
                }
                totalIndex++;
                mSeatInfo.setDesc("" + seatDesc);
            }
            mSeatInfo.setDesc(seatDesc);
            mSeatInfo.setSeatList(mSeatList);
            list_seatInfos.add(mSeatInfo);
            list_seat_conditions.add(mConditionList);
        }
    }

    /**
     * @param row          x位置
     * @param setN         判断座位为0，就是不能设座位
     * @return 真正行号
     */
    private String getDesc(int row, int setN) {
        // Yields "0" when setN is -1 or row equals setN. Otherwise it yields the 1-based row minus
        // the earlier rows labelled "0".
        int result = 0;
        if(setN != -1){
            if (row == setN) {
                result = 0;
            } else {
                int tempcount = 0;
                if (list_seatInfos.size() > 0) {
                    for (int i = 0; i < row; i++) {
                        if(list_seatInfos.get(i).getDesc().equals("0")){
                            tempcount++;
                        }
                    }
                }
                result = row - tempcount + 1;
            }
        }
        return "" + result;
    }

    private int[] getRealRowAndColumn(int row, int column) {
        // Converts grid coordinates to 1-based visible numbers. Earlier rows labelled "0" are not
        // counted, and neither are absent cells (condition 0) to the left in the same row.
        // Example: column 4 with cells 0 and 1 absent gives column 3.
        int[] result = {row + 1,column +1};
        int size = list_seat_conditions.size();
        int temp1 = list_seat_conditions.get(row).get(column);
        int tempcount = 0;
        for (int i = 0; i < row; i++) {
            if(list_seatInfos.get(i).getDesc().equals("0")){
                tempcount++;
            }
        }
        result[0] = row - tempcount + 1;

        tempcount = 0;
        for (int i = 0; i < column; i++) {
            int temp2 = list_seat_conditions.get(row).get(i);
            if(temp2 == 0){
                tempcount++;
            }
        }
        result[1] = column - tempcount + 1;

        return result;
    }

    /**
     * 取消订单
     */
    private void quxiaodingdan() {
        // The cancel task is started with no arguments or callback, and the screen closes without
        // waiting for its result.
        new QuxiaodingdanTask(context).start(null,null,null);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same cancel-and-close path as the title bar's left button.
        quxiaodingdan();
    }
}
