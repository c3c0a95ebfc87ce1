package com.alnoren;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.alnoren.activity.ADActivity;
import com.alnoren.activity.LoginActivity;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.SplashActivity;
import com.alnoren.activity.SplashIntroActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.task.SplashAD;

import org.robolectric.RuntimeEnvironment;


/** Steps shared by the tests of issue 3 (start-up and shell jobs). */
public final class Issue3Steps {

    private Issue3Steps() {
    }

    /** Makes one call, so the first call of a test is not slowed by loading the HTTP classes. */
    public static void prepare() throws Exception {
        new SplashAD(RuntimeEnvironment.getApplication()).start(null, null, null);
        AppHarness.settle();
    }

    /** Whether the screen shows this text within a few seconds (lists load after timers). */
    public static boolean shows(Activity screen, String text) throws InterruptedException {
        for (int i = 0; i < 30 && !AppHarness.texts(screen).contains(text); i++) {
            AppHarness.passTime(100);
            AppHarness.waitReal(100);
        }
        return AppHarness.texts(screen).contains(text);
    }

    /** Starts the app with this intent and goes as a user would (ad, intro) to the main screen. */
    public static MainActivity launch(Intent intent) throws InterruptedException {
        return toMain(AppHarness.open(SplashActivity.class, intent));
    }

    /** From this screen on to the main screen: splash time, ad time, intro's last page. */
    public static MainActivity toMain(Activity screen) throws InterruptedException {
        for (int i = 0; i < 100 && !(screen instanceof MainActivity); i++) {
            if (screen instanceof SplashIntroActivity) {
                ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
                AppHarness.tap(screen.findViewById(R.id.tiyan));
            } else if (screen instanceof ADActivity) {
                AppHarness.passTime(3000);
            } else {
                AppHarness.waitReal(100);
            }
            if (screen.isFinishing()) {
                screen = AppHarness.follow();
            }
        }
        return (MainActivity) screen;
    }

    /** Logs in on the login screen; returns the main screen it opens. */
    public static MainActivity login(String user, String password) throws InterruptedException {
        Activity login = AppHarness.open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        AppHarness.tap(login.findViewById(R.id.login_in));
        return toMain(AppHarness.follow());
    }

    /** The screen shown in the main screen's frame. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }
}
