/*
 * Lets the user pick a city, either from a grid of all cities or from a "current location" entry,
 * and opens YingyuanliebiaoActivity for the chosen one. The grid comes from CityControl's list if
 * it has one; otherwise AllFilmAddress fetches it, it is stored in MApplication, and the adapter
 * is set on the UI thread. The location entry is filled from MApplication.getUserLocation(); when
 * that is null, locating is started and a later NearCinemaBean event runs initLocal again. Both
 * kinds of choice send the same four extras (Longitude, Latitude, city_name, city_id) and then
 * finish this screen. findId must run before the other setup steps, because those steps use the
 * views it assigns.
 */
package com.alnoren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.adapter.CitiesAdapter;
import com.alnoren.controller.CityControl;
import com.alnoren.controller.LocationExcute;
import com.alnoren.controller.UserCinemaControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.AllFilmAddressBean;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.NearCinemaBean;
import com.alnoren.task.AllFilmAddress;
import com.alnoren.utils.TLog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CitySelectActivity extends BaseActivity {
    private GridView gv_choose_city;
    private CitiesAdapter citiesAdapter;
    private TextView city_now;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_select);
        // An empty name skips the two-space prefix, so the title starts with an empty city part
        // until initLocal sets the located city's name.
        setTitle("");
        titlebar.showRight(false);
        // gv_choose_city and city_now must be assigned here before initAllAddress and initLocal
        // touch them.
        findId();
        initAllAddress();
        initLocal();
    }

    @Subscribe
    public void onEventMainThread(NearCinemaBean city) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initLocal();
            }
        });
    }

    /**
     * 获取本地城市数据
     */
    private String getLocalCityID() {
        // Returns the city id that UserCinemaControl holds, which initLocal compares with the
        // located city to choose the highlight.
        return new UserCinemaControl().getCityID();
    }

    /**
     * 初始化定位数据
     */
    private void initLocal() {
        final CinemaBean userLocation = MApplication.getUserLocation();
        TLog.showLog(userLocation);
        // With no location yet, a LocationExcute is created and started, and city_now keeps its
        // layout state until a later call finds a location.
        if (userLocation == null) {
            LocationExcute locationExcute =new LocationExcute(this);
            locationExcute.onCreate();
        } else {
            //字段解析
            city_now.setVisibility(View.VISIBLE);
            city_now.setText(userLocation.getCity().getName());
            setTitle(userLocation.getCity().getName());
            String cityID = userLocation.getCity().getId();
            // The located city is styled as selected only when its id equals the locally held city
            // id; otherwise it gets the normal colour and background.
            if (cityID.equals(getLocalCityID())) {
                city_now.setTextColor(context.getResources().getColor(R.color.main_movie_time_down));
                city_now.setBackgroundResource(R.drawable.city_item_sel);
            } else {
                city_now.setTextColor(context.getResources().getColor(R.color.main_menu_text_color));
                city_now.setBackgroundResource(R.drawable.city_item_nor);
            }
            // The extras match the grid item's, so the next screen receives the same four keys
            // whichever entry was tapped.
            city_now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, YingyuanliebiaoActivity.class);
                    intent.putExtra("Longitude",userLocation.getLongitude());
                    intent.putExtra("Latitude", userLocation.getLatitude());
                    intent.putExtra("city_name",userLocation.getCity().getName());
                    intent.putExtra("city_id",userLocation.getCity().getId());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * 所有城市数据初始化，及网络请求
     */
    private void initAllAddress() {
        CityControl cityControl = new CityControl();
        // When a city list is available, it is used without any network request.
        if (cityControl.getAllCity() != null){
            setAdapter(cityControl.getAllCity());
        }else {
            String[] longLa = MApplication.getLongLa();
            // The two entries of MApplication.getLongLa() are passed, in order, as the request's
            // first two arguments.
            new AllFilmAddress(this).start(longLa[0], longLa[1], new ICallback() {
                @Override
                public void error(String error) {

                }

                @Override
                public void response(int responseCode, String data) {

                    try {
                        AllFilmAddressBean addressBean = new Gson().fromJson(data,AllFilmAddressBean.class);
                        if (addressBean != null) {
                            // The parsed list is stored in MApplication first and then read back
                            // from there for the adapter.
                            MApplication.setAllCity(addressBean.getData());
                            // The callback can run off the main thread, so the adapter is attached
                            // on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setAdapter(MApplication.getAllCity());

                                }
                            });

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void findId() {
        gv_choose_city = (GridView) findViewById(R.id.gv_choose_city);
        city_now = (TextView) findViewById(R.id.city_now);
    }

    /**
     * 设置适配器
     */
    private void setAdapter(final List<CinemaBean> cities) {
        citiesAdapter = new CitiesAdapter(context,cities);
        gv_choose_city.setAdapter(citiesAdapter);
        gv_choose_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, YingyuanliebiaoActivity.class);
                CinemaBean cinemaBean = cities.get(position);
                intent.putExtra("Longitude",cinemaBean.getLongitude());
                intent.putExtra("Latitude", cinemaBean.getLatitude());
                intent.putExtra("city_name",cinemaBean.getCity().getName());
                intent.putExtra("city_id",cinemaBean.getCity().getId());

                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * A non-empty name gets two leading spaces before it is substituted into the dangqianchengshi
     * format, so "Beijing" becomes "  Beijing". Each call also resets the left title button to the
     * close icon and guanbi text.
     */
    private void setTitle(String name) {
        String cityName = name;
        if (!TextUtils.isEmpty(name)) {
            cityName = "  " + name;
        }
        titlebar.setTitle(getString(R.string.dangqianchengshi, cityName));
        titlebar.getLeft().setBackgroundResource(R.drawable.pic_close);
        titlebar.getLeft().setText(R.string.guanbi);


    }
}
