package com.alnoren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;

import com.alnoren.activity.MainActivity;
import com.alnoren.activity.SplashActivity;
import com.alnoren.activity.SplashIntroActivity;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: `mvn -q test -Dtest=Start`. Robolectric is the host; this starts the server
 * stand-in, gives the device a location fix, launches SplashActivity as the launcher would and
 * lets the clock run until the main screen shows, then prints its texts and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        CinemaServer server = AppHarness.startServer();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.46);
        fix.setLatitude(39.91);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = AppHarness.open(SplashActivity.class, launcher);
        for (int i = 0; i < 30 && !(screen instanceof MainActivity); i++) {
            System.out.println("[start] " + screen.getClass().getSimpleName() + ": " + AppHarness.texts(screen));
            if (screen instanceof SplashIntroActivity) {
                ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
                AppHarness.settle();
                AppHarness.tap(screen.findViewById(R.id.tiyan));
            } else {
                // The splash's timer is an RxJava one, on real time; the ad's runs on the clock.
                AppHarness.passTime(1000);
                AppHarness.waitReal(500);
            }
            if (screen.isFinishing()) {
                screen = AppHarness.follow();
            }
        }
        // The home screen picks its first film on an RxJava timer, which runs on real time.
        Thread.sleep(2500);
        AppHarness.passTime(1000);
        System.out.println("[start] " + screen.getClass().getSimpleName() + ": " + AppHarness.texts(screen));
        AppHarness.screenshot(screen, new File("target/start.png"));
        System.out.println("[start] screenshot: target/start.png");
        server.stop();
    }
}
