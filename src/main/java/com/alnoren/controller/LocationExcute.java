/*
 * Finds the device position and uses it to load cinemas. onCreate takes the newest last-known fix;
 * if there is none, it asks for a single update from network, else GPS, on the main looper. A fix
 * is stored in MApplication, then AllFilmAddress loads all cinemas. After that, NearCinema finds
 * the nearest one, which is stored and posted on EventBus, followed by ChangeCity when its city
 * differs. With no fix and no cached cinemas, the list is loaded once with the stored coordinates.
 */
package com.alnoren.controller;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.alnoren.MApplication;
import com.alnoren.interfaces.ICallback;
import com.alnoren.model.AllFilmAddressBean;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.NearCinemaBean;
import com.alnoren.model.eventbusmodel.ChangeCity;
import com.alnoren.task.AllFilmAddress;
import com.alnoren.task.NearCinema;
import com.alnoren.utils.TLog;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 定位：取得设备位置，取全部影院和最近的影院，保存到MApplication。
 * 定位成功后发NearCinemaBean；最近影院不在当前城市时发ChangeCity。
 */
public class LocationExcute {

    /**
     * Used as the Context for tasks and to run the nearest-cinema result on the UI thread.
     */
    private Activity context;

    public LocationExcute(Activity context) {
        this.context = context;
    }

    public void onCreate() {
        LocationManager manager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Stays null when there is no fix or permission is denied. In that case the single update,
        // if one was requested, arrives later through listener.
        Location last = null;
        try {
            last = lastKnown(manager);
            // Network is tried before GPS. With neither provider enabled, no update is requested
            // and only the fallback below runs.
            if (last == null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                manager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper());
            } else if (last == null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                manager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // 没有定位权限
            TLog.showLog(e.getMessage());
        }
        // A fix found now is used at once. The fallback runs only while the cinema list is still
        // empty, so a cached list is not fetched again here.
        if (last != null) {
            located(last);
        } else if (MApplication.getAllCity().isEmpty()) {
            // 还没有位置时先用已有经纬度取一次影院列表，不等定位
            loadAllCity(false);
        }
    }

    /**
     * Picks the fix with the largest time across all providers. A SecurityException from any
     * provider ends the search in onCreate's catch.
     */
    private Location lastKnown(LocationManager manager) {
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    /**
     * Receives at most one fix per requestSingleUpdate call, delivered on the main looper.
     */
    private LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            located(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Coordinates are stored as strings before any request reads them back through getLongLa.
     */
    private void located(Location location) {
        MApplication.setLongLa("" + location.getLongitude(), "" + location.getLatitude());
        loadAllCity(true);
    }

    /**
     * 取全部影院（带到当前位置的距离）；near为true时接着找最近的影院
     */
    private void loadAllCity(final boolean near) {
        // near is false only for onCreate's fallback, which reloads the list without looking up
        // the nearest cinema.
        String[] longLa = MApplication.getLongLa();
        new AllFilmAddress(context).start(longLa[0], longLa[1], new ICallback() {
            @Override
            public void error(String error) {
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    AllFilmAddressBean bean = new Gson().fromJson(data, AllFilmAddressBean.class);
                    // On error_code 0 with data, the list replaces the saved one via setAllCity,
                    // which also writes it to SharedPreferences. The nearest-cinema request waits
                    // until then.
                    if (bean != null && bean.getError_code() == 0 && bean.getData() != null) {
                        MApplication.setAllCity(bean.getData());
                        if (near) {
                            nearCinema();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void nearCinema() {
        String[] longLa = MApplication.getLongLa();
        // Uses the same stored coordinates as the list request.
        new NearCinema(context).start(longLa[0], longLa[1], new ICallback() {
            @Override
            public void error(String error) {
            }

            @Override
            public void response(int responseCode, String data) {
                try {
                    NearCinemaBean bean = new Gson().fromJson(data, NearCinemaBean.class);
                    if (bean != null && bean.getError_code() == 0 && bean.getData() != null) {
                        located(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 在UI线程保存最近的影院并发事件，这时界面的fragment已经加上，收得到ChangeCity
     */
    private void located(final NearCinemaBean bean) {
        // The bean is posted before ChangeCity, so subscribers see the nearest cinema first.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CinemaBean cinema = bean.getData();
                MApplication.setUserLocation(cinema);
                EventBus.getDefault().post(bean);
                // Compared with UserCinemaControl's current city id; the cinema and its city must
                // be non-null here.
                if (!cinema.getCity().getId().equals(new UserCinemaControl().getCityID())) {
                    EventBus.getDefault().post(new ChangeCity(cinema));
                }
            }
        });
    }
}
