/*
 * Keeps the app's current locale in a static field and applies it to the application's resources.
 * init reads the saved language string from shared preferences: a missing or empty value, or
 * "zh_cn", selects simplified Chinese, and any other value selects English. It then passes that
 * choice to changeLanguage, which records it and updates the resource configuration.
 */
package com.alnoren.configs;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.alnoren.MApplication;
import com.alnoren.constants.SPKey;
import com.alnoren.utils.SPUtils;

import java.util.Locale;

public class AppLanguage {
    public static final Locale language_chinese = Locale.SIMPLIFIED_CHINESE;
    public static final Locale language_english = Locale.ENGLISH;


    /**
     * Stays English until init or changeLanguage runs, even though init falls back to Chinese when
     * nothing is saved.
     */
    public static Locale language = language_english;

    private MApplication app;

    public AppLanguage(MApplication app) {
        this.app = app;
    }

    public void init() {

        Locale locale;
        String l = SPUtils.getString(app, SPKey.language);
        if (!TextUtils.isEmpty(l) && !l.equals("zh_cn")) {
            locale = language_english;
        } else {
            locale = language_chinese;
        }

        language = locale;

        changeLanguage(language);
    }

    //设置语言类型
    public void changeLanguage(Locale lan) {
        language = lan;

        Resources resources = app.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // 应用用户选择语言
        config.locale = lan;
        resources.updateConfiguration(config, dm);
    }
}
