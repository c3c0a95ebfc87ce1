/*
 * Keys for values saved in shared preferences through SPUtils.
 */
package com.alnoren.constants;

/**
 * 存取SP数据的key写在此处
 */
public class SPKey {
    /**
     * LoginControl stores the raw JSON of a successful login response under this key.
     */
    public static final String user = "user";
    public static final String user_select_cinema = "user_select_cinema";
    public static final String city_id = "city_id";
    public static final String city_name = "city_name";
    public static final String base = "alnoren_";
    public static final String Longitude = "Longitude";
    public static final String Latitude = "Latitude";
    public static final String all_city = "all_city";
    /**
     * AppLanguage.init reads this key to choose the locale.
     */
    public static final String language = "_language";
    public static final String app_config = "app_config";
    public static final String silianbo = "alnoren_silianbo";
    public static final String ho = "ho";

    /**
     * LoginControl writes both credentials after a successful login, and loginAuto reads them
     * back.
     */
    public static final String username = "username";
    public static final String password = "password";
    public static final String comment = "comment";
    public static final String comment_score = "comment_scor";

}
