/*
 * Lists the cinemas of one city and records the one the user taps. The city name and id come from
 * intent extras; CityControl returns the cinemas for that id. The list is bound to the ListView,
 * and tapping a row posts RegisterFilm, saves the cinema as JSON in shared preferences, stores it
 * in MApplication, posts UserChangeCinema and closes the screen. setChangquyingcheng and showT
 * form a separate submit path that reports the server's message, or a generic failure, as a toast.
 */
package com.alnoren.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.adapter.YingYuanAdapter;
import com.alnoren.controller.CityControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.BaseResponseData;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.eventbusmodel.RegisterFilm;
import com.alnoren.model.eventbusmodel.UserChangeCinema;
import com.alnoren.task.ChangquYingcheng;
import com.alnoren.utils.SPUtils;
import com.alnoren.utils.TLog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class YingyuanliebiaoActivity extends BaseActivity {

    private TextView choose_city_tv;
    private ListView lv_yingyuan;
    private YingYuanAdapter yingyuanAdapter;
    private CircleImageView userImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cityName = getIntent().getStringExtra("city_name");
        setContentView(R.layout.activity_yingyuanliebiao);
        titlebar.setTitle(getString(R.string.yingyuan));
        titlebar.showRight(false);
        titlebar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findId();
        // findId must run first, because it assigns choose_city_tv.
        choose_city_tv.setText(cityName);
        CityControl c = new CityControl();
        List<CinemaBean> cc = c.getCinemasByCityID(getIntent().getStringExtra("city_id"));
        setAdapter(cc);
    }

    /**
     * The listener reads rows by position from the same list given to the adapter, so both must
     * stay the same list.
     */
    private void onItemClick(final List<CinemaBean> d) {
        lv_yingyuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                CinemaBean data = d.get(position);
                //该影线已切换
                RegisterFilm filmEvent = new RegisterFilm();
                // The cinema id is a string parsed to int here; a non-numeric id throws
                // NumberFormatException inside the click handler.
                filmEvent.setFilmID(Integer.parseInt(data.getId()));
                filmEvent.setFilmName(data.getName());
                EventBus.getDefault().post(filmEvent);

                // The cinema is saved and set in MApplication before UserChangeCinema is posted,
                // so a subscriber that reads MApplication during that event sees the new choice.
                SPUtils.putString(context, "user_select_cinema", new Gson().toJson(data));

                //设置用户选中影院
                MApplication.setUserSelectCinema(data);

                //通知影院改变
                EventBus.getDefault().post(new UserChangeCinema());

                finish();
            }
        });
    }

    /**
     * Sends the id to ChangquYingcheng and shows the server's message for either a true or false
     * result.
     */
    private void setChangquyingcheng(String id) {
        new ChangquYingcheng(context).start(null, id, new ICallback() {
            @Override
            public void error(String msg) {
                showT(null);
            }

            @Override
            public void response(int code, String data) {
                try {
                    BaseResponseData d = new Gson().fromJson(data, BaseResponseData.class);
                    if (d != null) {
                        // A data field that is missing or not a Boolean throws on the cast or on
                        // unboxing; the catch below turns that into the generic toast.
                        Boolean data1 = (Boolean) d.getData();
                        if (data1) {
                            showT(d.getMsg());
                        } else {
                            showT(d.getMsg());
                        }
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showT(null);
            }
        });
    }

    private void showT(String s) {
        // Null means no server message, so the tijiaoshibai string is shown; the toast is posted
        // to the UI thread because the callback may run elsewhere.
        final String m = s == null ? getString(R.string.tijiaoshibai) : s;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TLog.showToast(context, m);
            }
        });
    }

    /**
     * Filtering runs on the io scheduler and the adapter is built on the main thread. take(1) lets
     * the subscriber run at most once, on the first cinema whose city id equals the "city_id"
     * extra. The adapter still gets the whole list cc, not just the match, and if no cinema
     * matches, no adapter is set and the list stays empty.
     */
    private void setAdapter(final List<CinemaBean> cc) {
        String cityID = getIntent().getStringExtra("city_id");
        Observable.from(cc)
                .filter(new Func1<CinemaBean, Boolean>() {
                    @Override
                    public Boolean call(CinemaBean dataBean) {
                        return cityID.equals(dataBean.getCity().getId());
                    }
                })
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CinemaBean>() {
                    @Override
                    public void call(CinemaBean dataBean) {
                        yingyuanAdapter = new YingYuanAdapter(context, cc);
                        lv_yingyuan.setAdapter(yingyuanAdapter);

                        onItemClick(cc);
                    }
                });
    }

    /**
     * Builds 29 entries, "0影院列表" up to "28影院列表", by appending the suffix to each index from 0 to
     * 28.
     */
    private List<String> getData() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < 29; i++) {
            list.add(i + "影院列表");

        }
        return list;
    }

    private void findId() {
        lv_yingyuan = (ListView) findViewById(R.id.lv_yingyuan);
        choose_city_tv = (TextView) findViewById(R.id.choose_city_tv);
    }
}
