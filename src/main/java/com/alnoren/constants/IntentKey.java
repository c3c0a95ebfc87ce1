/*
 * Keys for Intent extras that are passed between activities. The activity that puts a value and
 * the one that reads it must use the same constant for the value to be found.
 */
package com.alnoren.constants;

/**
 * 所有意图传值的key写到此处
 */
public class IntentKey {

    public static final String video_url = "video_url";
    public static final String pics = "pics";
    public static final String verifyCode = "verify_code";
    public static final String phone = "phone";
    public static final String index="index";
    public static final String youhuijuan="youhuijuan";
    public static final String xuanzuo_youhuiquan = "xuanzuo_youhuiquan";
    public static final String my_ticket="my_ticket";
    public static final String order_id="order_id";
    public static final String session = "session";
    public static final String film_id ="film_id";
    public static final String film_name ="film_name";
    public static final String kahao = "kahao";
    public static final String ho_code = "ho_code";
    public static final String session_id = "session_id";
    public static final String cinemaAddress="cinemaAddress";
    /**
     * The lowercase longitude and latitude here are different strings from SPKey's capitalised
     * Longitude and Latitude.
     */
    public static final String longitude="longitude";
    public static final String latitude="latitude";
    public static final String cinemaName="cinemaName";
    public static String webview_url="webview_url";
    public static final String adUrl="adUrl";
}
