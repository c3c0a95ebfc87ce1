/*
 * Checks the app's start-up jobs against a stub server; each test runs LaunchSteps.prepare after
 * the server starts. The splash tests measure real elapsed time and poll in short real sleeps
 * until the splash finishes. They then walk the started screens with follow, which returns the
 * last started first. Other tests cover the three-page first-run intro and the next start skipping
 * it, the push alias set on login, the push dialog that a launch intent brings up, and a location
 * fix in another city that leads to an offer to switch cinema.
 */
package com.alnoren.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnoren.LaunchSteps;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import com.alnoren.utils.SPUtils;
import com.alnoren.constants.SPKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Shell jobs 1, 2, 10 and 11: splash and launch ad, first-run intro, push, location. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    private CinemaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
        LaunchSteps.prepare();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void splashShowsTwoSecondsThenAdWhoseTapOpensItsLinkOverTheFilms() throws Exception {
        // a later start: the intro has been seen
        SPUtils.putBoolean(RuntimeEnvironment.getApplication(), SPKey.silianbo, true);
        // The start is taken from the wall clock, because the two-second splash is measured in
        // real time.
        long start = System.currentTimeMillis();
        SplashActivity splash = AppHarness.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Polls up to 100 × 50 ms = 5 s of real time for the splash to finish; at least 2000 ms
        // must then have passed.
        for (int i = 0; i < 100 && !splash.isFinishing(); i++) {
            AppHarness.waitReal(50);
        }
        assertTrue(System.currentTimeMillis() - start >= 2000);
        Activity ad = AppHarness.follow();
        assertTrue(ad instanceof ADActivity);
        ImageView image = (ImageView) ad.findViewById(R.id.ad_img);
        // The ad image loads asynchronously, so the test waits until it has a drawable.
        AppHarness.waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        AppHarness.tap(image);
        // the link's page over the main screen (the last started comes first)
        Activity page = AppHarness.follow();
        // The second follow returns MainActivity, which was started before the ad's page.
        MainActivity main = (MainActivity) AppHarness.follow();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://newweb.cinema.example/app/page/ad", shadowOf(web).getLastLoadedUrl());
        // the default cinema of city "1" and its films; the seed offers no newer version
        assertTrue(LaunchSteps.shows(main, "星光影城(国贸店)"));
        assertTrue(LaunchSteps.shows(main, "星河归途"));
        // A missing dialog and a hidden one both pass; no upgrade dialog may be on screen.
        android.app.AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(offer == null || !offer.isShowing());
    }

    @Test
    public void splashLeftWithinTwoSecondsOpensNoScreen() throws Exception {
        // the first time loads the screen's classes, which can take the two seconds on a busy
        // machine, so what it opens is dropped
        for (int i = 0; i < 2; i++) {
            // Drains every pending started intent, so only what this round's splash starts is
            // counted.
            while (AppHarness.nextStarted() != null) {
                continue;
            }
            ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, new Intent()).setup();
            // Back is pressed at once and the activity destroyed; 2.5 s of real time then runs
            // past the two-second delay, and nothing may be started.
            splash.get().onBackPressed();
            splash.pause().stop().destroy();
            AppHarness.waitReal(2500);
        }
        // Only the second round counts, because the loop drains the first round's intents at its
        // top.
        assertNull(AppHarness.nextStarted());
    }

    @Test
    public void firstStartShowsTheIntroOnce() throws Exception {
        Activity screen = AppHarness.open(SplashActivity.class, new Intent());
        // Each step sleeps 100 ms of real time, moves Robolectric 1 s ahead and follows to the
        // next screen whenever the current one finishes, for at most 30 steps or until the intro
        // appears.
        for (int i = 0; i < 30 && !(screen instanceof SplashIntroActivity); i++) {
            AppHarness.waitReal(100);
            AppHarness.passTime(1000);
            if (screen.isFinishing()) {
                screen = AppHarness.follow();
            }
        }
        ViewPager pages = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals(3, pages.getAdapter().getCount());
        // The start button is on the last of the three pages, so page 2 is shown first.
        pages.setCurrentItem(2);
        AppHarness.tap(screen.findViewById(R.id.tiyan));
        assertTrue(AppHarness.follow() instanceof MainActivity);

        // the next start: ad, then straight to the main screen
        screen = AppHarness.open(SplashActivity.class, new Intent());
        // Two hops, splash to ad and then ad to main, each waited for in the same way.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 30 && !screen.isFinishing(); j++) {
                AppHarness.waitReal(100);
                AppHarness.passTime(1000);
            }
            screen = AppHarness.follow();
        }
        assertTrue(screen instanceof MainActivity);
    }

    @Test
    public void loginSetsPushAliasAndAPushStartShowsItsDialogLeadingToMessages() throws Exception {
        // lastAlias is cleared, so the value checked below can only come from this login.
        JPushInterface.lastAlias = null;
        LaunchSteps.launch(new Intent());
        LaunchSteps.login("zhangsan", "123456");
        assertEquals("u10001", JPushInterface.lastAlias);

        // A launch intent with showDialog "1" shows the push dialog; its allow button closes it
        // and opens the message list with the seeded article.
        LaunchSteps.launch(new Intent().putExtra("showDialog", "1"));
        Dialog push = ShadowDialog.getLatestDialog();
        assertTrue(push.isShowing());
        assertEquals("推送消息", ((TextView) push.findViewById(R.id.head_dialog)).getText().toString());
        AppHarness.tap(push.findViewById(R.id.allow));
        assertFalse(push.isShowing());
        Activity messages = AppHarness.follow();
        assertTrue(messages instanceof ShowMessageLayoutActivity);
        assertTrue(AppHarness.texts(messages).contains("五月会员日：周二半价"));
    }

    @Test
    public void nearestCinemaInAnotherCityIsOfferedAndShownWhenAccepted() throws Exception {
        // This fix resolves to city "3" (getUserLocation), and the dialog offering the switch
        // names Shanghai.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(121.50);
        fix.setLatitude(31.24);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        MainActivity main = LaunchSteps.launch(new Intent());
        assertEquals("3", MApplication.getUserLocation().getId());
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertTrue(((TextView) ask.findViewById(android.R.id.message)).getText().toString().contains("上海"));
        // Until the offer is accepted, home still shows the default cinema.
        assertTrue(AppHarness.texts(main).contains("星光影城(国贸店)"));
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHarness.settle();
        assertTrue(LaunchSteps.shows(main, "星光影城(陆家嘴店)"));
        // its sessions, below the header
        ((RecyclerView) main.findViewById(R.id.listview)).scrollBy(0, 300);
        assertTrue(LaunchSteps.shows(main, "13:00"));
        assertEquals("3", MApplication.getUserSelectCinema().getId());
    }
}
