package com.alnoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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


/** Steps a user takes to start the app and log in, shared by the tests of every package. */
public final class LaunchSteps {

    private LaunchSteps() {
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

    /**
     * Starts the app with this intent (the launcher's, a push's or the app's own restart) on a
     * device located near cinema 1 unless the test placed it elsewhere, and goes as a user would
     * (splash, ad, intro's last page) to the main screen.
     */
    public static MainActivity launch(Intent intent) {
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        if (locations.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) == null) {
            Location fix = new Location(LocationManager.NETWORK_PROVIDER);
            fix.setLongitude(116.46);
            fix.setLatitude(39.91);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        }
        Activity screen = AppHarness.open(SplashActivity.class, intent);
        for (int i = 0; i < 100 && !(screen instanceof MainActivity); i++) {
            if (screen instanceof SplashIntroActivity) {
                ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
                AppHarness.settle();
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
        AppHarness.passTime(1000);
        return (MainActivity) screen;
    }

    /**
     * Logs in on the login screen, with the config and cinemas loaded as the splash loads them;
     * returns the main screen it opens, or null if the login screen stays (a refused login).
     */
    public static MainActivity login(String user, String password) {
        Activity login = AppHarness.open(LoginActivity.class, new Intent());
        AppHarness.loadConfig(login);
        ((EditText) login.findViewById(R.id.username)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        AppHarness.tap(login.findViewById(R.id.login_in));
        return login.isFinishing() ? (MainActivity) AppHarness.follow() : null;
    }

    /** The screen shown in the main screen's frame. */
    public static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
    }
}
