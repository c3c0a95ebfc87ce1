/*
 * Holds app-wide state in static fields that any screen reads and writes through static getters
 * and setters. onCreate stores the instance, then runs module config and language setup. After
 * that, restore reloads the user, app config, chosen cinema and cinema list from SharedPreferences
 * as Gson JSON. It also resets the nearest cinema, coordinates and message count to their starting
 * values. Only setAllCity writes back to SharedPreferences here; the other setters change only the
 * in-memory value. setAllCity needs onCreate to have run, because it uses the stored instance as
 * its Context.
 */
package com.alnoren;

import android.app.Application;
import android.text.TextUtils;

import com.alnoren.configs.AppLanguage;
import com.alnoren.configs.AppModuleConfig;
import com.alnoren.constants.SPKey;
import com.alnoren.model.AppConfigBean;
import com.alnoren.model.CinemaBean;
import com.alnoren.model.User;
import com.alnoren.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 全局状态。用户、所选影院、app配置和全部影院在启动时从SP恢复，其余只在进程内保存。
 */
public class MApplication extends Application {

    /**
     * 当前电影的ho_code，首页选中电影时写入
     */
    public static String HoCode;

    /**
     * 订单创建时间（毫秒），用于支付倒计时
     */
    public static long orderCreateTime;

    /**
     * Set in onCreate. setAllCity uses it as the Context for SharedPreferences, so a call before
     * onCreate would pass null.
     */
    private static MApplication app;

    private static User user;
    private static AppConfigBean appConfig;
    private static CinemaBean userSelectCinema;
    private static List<CinemaBean> allCity;
    private static CinemaBean userLocation;
    private static int msgCount;
    /**
     * Longitude and latitude as strings. They stay two empty strings until setLongLa is called, so
     * readers can index [0] and [1] without a null check.
     */
    private static String[] longLa = {"", ""};

    private AppLanguage appLanguage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, so static methods that need a Context, such as setAllCity, work during the
        // setup steps that follow.
        app = this;
        new AppModuleConfig(this).init();
        appLanguage = new AppLanguage(this);
        appLanguage.init();
        restore();
    }

    /**
     * 读回代码存在SP中的数据；只在进程内的状态回到初始值
     */
    private void restore() {
        Gson gson = new Gson();
        // Fields with no saved copy are reset explicitly. After restore there is no nearest
        // cinema, zero unread messages and empty coordinates, as on a fresh start.
        userLocation = null;
        msgCount = 0;
        longLa = new String[]{"", ""};
        user = fromSP(gson, SPKey.user, User.class);
        appConfig = fromSP(gson, SPKey.app_config, AppConfigBean.class);
        userSelectCinema = fromSP(gson, SPKey.user_select_cinema, CinemaBean.class);
        // The TypeToken keeps the List element type, which would be lost to erasure with a plain
        // List.class. Because of it, Gson builds CinemaBean objects rather than generic maps.
        allCity = fromSP(gson, SPKey.all_city, new TypeToken<List<CinemaBean>>() {
        }.getType());
    }

    /**
     * Returns null when the stored string is null or empty; otherwise Gson parses it into the
     * given type. Stored JSON text null also yields null, and the result is cast unchecked to the
     * caller's type.
     */
    private <T> T fromSP(Gson gson, String key, Type type) {
        String json = SPUtils.getString(this, key);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, type);
    }

    /**
     * 切换语言
     */
    public void changeLanguage(Locale locale) {
        appLanguage.changeLanguage(locale);
    }

    /**
     * 登录用户，未登录为null
     */
    public static User getLoginUser() {
        return user;
    }

    public static void setUser(User user) {
        MApplication.user = user;
    }

    public static AppConfigBean getAppConfig() {
        return appConfig;
    }

    public static void setAppConfig(AppConfigBean appConfig) {
        MApplication.appConfig = appConfig;
    }

    /**
     * 用户选择的影院，没有选择为null
     */
    public static CinemaBean getUserSelectCinema() {
        return userSelectCinema;
    }

    public static void setUserSelectCinema(CinemaBean userSelectCinema) {
        MApplication.userSelectCinema = userSelectCinema;
    }

    /**
     * 全部影院（每个影院带它的城市），还没有取到为空列表
     */
    public static List<CinemaBean> getAllCity() {
        // Replaces null with an empty list and keeps it, so callers can iterate or call isEmpty
        // without a null check. Items added to the returned list are not written to
        // SharedPreferences.
        if (allCity == null) {
            allCity = new ArrayList<>();
        }
        return allCity;
    }

    /**
     * 保存全部影院，同时存入SP
     */
    public static void setAllCity(List<CinemaBean> allCity) {
        MApplication.allCity = allCity;
        // Serialises the whole list on every call. Passing null stores the JSON text null; fromSP
        // reads that back as null, and getAllCity then turns it into an empty list.
        SPUtils.putString(app, SPKey.all_city, new Gson().toJson(allCity));
    }

    /**
     * 离用户最近的影院，还没有定位为null
     */
    public static CinemaBean getUserLocation() {
        return userLocation;
    }

    public static void setUserLocation(CinemaBean userLocation) {
        MApplication.userLocation = userLocation;
    }

    /**
     * 定位得到的经纬度：[0]经度，[1]纬度；没有定位时为空串
     */
    public static String[] getLongLa() {
        return longLa;
    }

    public static void setLongLa(String longitude, String latitude) {
        // A new array each time, so an array a caller got earlier from getLongLa keeps the old
        // values.
        longLa = new String[]{longitude, latitude};
    }

    public static int getMsgCount() {
        return msgCount;
    }

    public static void setMsgCount(int msgCount) {
        MApplication.msgCount = msgCount;
    }
}
