/*
 * Drives MainActivity's home screen against a stub server started per test, launched through
 * LaunchSteps with a 360 by 1400 dp screen. Most tests wait out the 2 s auto-select with
 * FilmScreens.waitAutoSelect. They then find rows by their exact shown text and tap date tabs
 * built by tab. Switching films goes through the ViewPager inside the coverflow PagerContainer,
 * followed by settle. Server state such as stopSelling is set before launch, so the first reply
 * already carries it.
 */
package com.alnoren.films;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import com.alnoren.LaunchSteps;
import com.alnoren.R;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.MapActivity;
import com.alnoren.activity.XuanzuoActivity;
import com.alnoren.activity.ZuoweiActivity;
import com.alnoren.model.YingpianPaiqi;
import com.alnoren.model.eventbusmodel.UserChangeCinema;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;
import com.alnoren.stubserver.SeedSteps;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import me.crosswall.lib.coverflow.core.PagerContainer;

/**
 * The home screen (film jobs 1-5): the cinema and its films, the selected film's sessions by
 * date with their prices, picking a session, pull to refresh, the phone and the map.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeFilmsTest {

    private CinemaServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static String tab(String day, int plusDays) {
        // For example, tab("明天", 1) gives "明天 " plus tomorrow as MM-dd. It must match the tab's
        // whole text, because FilmScreens.text compares exactly.
        return day + " " + LocalDate.now().plusDays(plusDays).format(DateTimeFormatter.ofPattern("MM-dd"));
    }

    private static ViewPager gallery(MainActivity home) {
        // The ViewPager that holds the films is inside the coverflow container.
        return ((PagerContainer) home.findViewById(R.id.movie_gallery)).getViewPager();
    }

    /** Job 1: the cinema of city 1 and the gallery of its films; a swipe selects another film. */
    @Test
    public void homeShowsTheCinemaAndTheSelectedFilm() throws Exception {
        MainActivity home = LaunchSteps.launch(new Intent());
        FilmScreens.waitAutoSelect();
        List<String> texts = AppHarness.texts(home);
        // containsAll ignores order, and the message lists every shown text on failure.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("星光影城(国贸店)",
                "北京市朝阳区建国门外大街1号", "电话", "星河归途", "128分钟", "陈思远,赵晓禾,周北辰")));
        assertEquals(4, gallery(home).getAdapter().getCount());
        View title = home.findViewById(R.id.movie_title_layout);
        // The first film scores 8, which shows as 4 stars.
        assertEquals(4f, ((RatingBar) title.findViewById(R.id.movie_pingfen)).getRating(), 0.01f);

        gallery(home).setCurrentItem(2);
        AppHarness.settle();
        texts = AppHarness.texts(home);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("云端厨房", "98分钟", "配音：何田田,高一鸣")));
        // a 10-point score of 9 shows as 4.5 stars
        assertEquals(4.5f, ((RatingBar) title.findViewById(R.id.movie_pingfen)).getRating(), 0.01f);
        // The selected film's sessions follow it; 09:40 belongs to the third film.
        assertTrue(texts.toString(), texts.contains("09:40"));

        // a quick swipe over the gallery opens nothing; a tap opens the film
        View over = home.findViewById(R.id.gallery_item_click);
        // A 240 px move in about 100 ms is a swipe and starts nothing. A down and up at the same x
        // below is a tap.
        touch(over, 300, 60);
        assertNull(AppHarness.nextStarted());
        touch(over, 200, 200);
        assertEquals(XuanzuoActivity.class.getName(), AppHarness.nextStarted().getComponent().getClassName());
    }

    /** A finger down at x, up at toX some 100 ms later. */
    private static void touch(View v, float x, float toX) throws InterruptedException {
        // All three events share the down time t, and their event times step by 50 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        // A real sleep, so wall-clock time passes between the down and the move.
        Thread.sleep(100);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x + toX) / 2, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 50, 0));
        AppHarness.settle();
    }

    /** A swipe before the first film's delayed selection keeps the film swiped to. */
    @Test
    public void aSwipeBeforeTheFirstSelectionKeepsThatFilm() throws Exception {
        MainActivity home = LaunchSteps.launch(new Intent());
        // The swipe happens before the 2 s timer fires. Waiting afterwards must not jump back to
        // the first film.
        gallery(home).setCurrentItem(2);
        AppHarness.settle();
        FilmScreens.waitAutoSelect();
        assertNotNull(FilmScreens.text(home.getWindow().getDecorView(), "云端厨房"));
        assertNull(FilmScreens.text(home.getWindow().getDecorView(), "星河归途"));
    }

    /** Leaving the home screen before the films' reply comes does not crash the app. */
    @Test
    public void leavingBeforeTheFilmsReplyDoesNotCrash() throws Exception {
        MainActivity home = LaunchSteps.launch(new Intent());
        FilmScreens.waitAutoSelect();
        // The array lets the handler lambda store a crash from any thread.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        // Catches exceptions that reach the default handler, and is restored in the finally block
        // for later tests.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            // While replies are held back, the cinema change asks for films and the shown fragment
            // is removed. The reply then arrives after the removal.
            SeedSteps.whileRepliesWait(server, () -> {
                EventBus.getDefault().post(new UserChangeCinema());
                home.getSupportFragmentManager().beginTransaction().remove(LaunchSteps.shown(home)).commitNow();
            });
            AppHarness.settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
        // The message names the crash, if any.
        assertNull(String.valueOf(crash[0]), crash[0]);
    }

    /** Job 2 and the price display: a date tab shows its sessions; off-sale ones show no price. */
    @Test
    public void dateTabsShowSessionsWithPricesOrNotOnSale() throws Exception {
        // Sessions 1001 to 1003 go off sale before launch, so the first reply has them that way.
        server.stopSelling("1001");
        server.stopSelling("1002");
        server.stopSelling("1003");
        MainActivity home = LaunchSteps.launch(new Intent());
        FilmScreens.waitAutoSelect();
        // An off-sale session shows the cinema-sales text and neither price.
        assertEquals("影城售票", FilmScreens.inRow(home, "19:30", R.id.text).getText().toString());
        assertFalse(FilmScreens.inRow(home, "19:30", R.id.rmb_now).isShown());
        assertFalse(FilmScreens.inRow(home, "19:30", R.id.rmb_before).isShown());

        // The tomorrow tab rebinds the same 19:30 row with an on-sale session.
        AppHarness.tap(FilmScreens.row(home, tab("明天", 1)));
        assertEquals("21:38散场", FilmScreens.inRow(home, "19:30", R.id.end_time).getText().toString());
        assertEquals("IMAX 3D", FilmScreens.inRow(home, "19:30", R.id.movie_type).getText().toString());
        assertEquals("IMAX厅", FilmScreens.inRow(home, "19:30", R.id.movie_ting).getText().toString());
        assertEquals("选座购票", FilmScreens.inRow(home, "19:30", R.id.text).getText().toString());
        // This session also offers cheap tickets.
        assertEquals("29元抢票", FilmScreens.inRow(home, "19:30", R.id.qiangpiao).getText().toString());
        // a row first bound off sale shows the prices once it holds an on-sale session
        assertTrue(FilmScreens.inRow(home, "19:30", R.id.rmb_now).isShown());
        assertEquals("¥45", FilmScreens.inRow(home, "19:30", R.id.rmb_now).getText().toString());
        assertEquals("¥80", FilmScreens.inRow(home, "19:30", R.id.rmb_before).getText().toString());
        assertTrue(FilmScreens.inRow(home, "19:30", R.id.rmb_before).isShown());
        // The tomorrow tab has sessions, so the empty-day notice is absent.
        assertNull(FilmScreens.text(home.getWindow().getDecorView(), "当日暂无排期"));
        // and hides its cheap-ticket offer once it holds an off-sale one again
        AppHarness.tap(FilmScreens.row(home, tab("今天", 0)));
        assertFalse(FilmScreens.inRow(home, "19:30", R.id.qiangpiao).isShown());

        // a film with no cheap tickets, and prices with cents
        gallery(home).setCurrentItem(1);
        AppHarness.settle();
        AppHarness.tap(FilmScreens.row(home, tab("后天", 2)));
        assertEquals("¥35", FilmScreens.inRow(home, "20:10", R.id.rmb_now).getText().toString());
        assertFalse(FilmScreens.inRow(home, "20:10", R.id.qiangpiao).isShown());
    }

    /** Job 3: an on-sale session opens the seat map when logged in, else the login dialog. */
    @Test
    public void tappingAnOnSaleSessionNeedsALogin() throws Exception {
        MainActivity home = LaunchSteps.launch(new Intent());
        FilmScreens.waitAutoSelect();
        AppHarness.tap(FilmScreens.row(home, tab("明天", 1)));
        // Tomorrow's 14:00 session is on sale. Without a login the tap opens the login dialog and
        // starts nothing.
        AppHarness.tap(FilmScreens.row(home, "14:00"));
        assertNull(AppHarness.nextStarted());
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("您还未登录，请先登录", dialog.getTitle().toString());

        // Login gives a new home screen, which again waits for its auto-select.
        home = LaunchSteps.login("zhangsan", "123456");
        FilmScreens.waitAutoSelect();
        AppHarness.tap(FilmScreens.row(home, tab("明天", 1)));
        AppHarness.tap(FilmScreens.row(home, "14:00"));
        Intent seats = AppHarness.nextStarted();
        assertEquals(ZuoweiActivity.class.getName(), seats.getComponent().getClassName());
        // The session goes to the seat map as a Serializable extra, together with the film name.
        YingpianPaiqi.DataBean.SessionsBean s = (YingpianPaiqi.DataBean.SessionsBean) seats.getSerializableExtra("session");
        assertEquals("1005", s.getSession_id());
        assertEquals("1", s.getCinema_id());
        assertEquals("星河归途", seats.getStringExtra("film_name"));
    }

    /** Job 4: pulling the list down reloads the cinema's films from the first one. */
    @Test
    public void pullToRefreshReloadsTheFilms() throws Exception {
        MainActivity home = LaunchSteps.launch(new Intent());
        FilmScreens.waitAutoSelect();
        // The second film is selected first, so the refresh can be seen to reset to the first.
        gallery(home).setCurrentItem(1);
        AppHarness.settle();
        assertNotNull(FilmScreens.text(home.getWindow().getDecorView(), "长街少年"));

        View list = home.findViewById(R.id.listview);
        long t = SystemClock.uptimeMillis();
        // A pull down: down at y 100, moves from 120 to 600 in 20 px steps with event times of y
        // ms, and up at 600 at 700 ms.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 600; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
        AppHarness.settle();
        // After the refresh the auto-select runs again, so the gallery is back at position 0.
        FilmScreens.waitAutoSelect();
        assertEquals(0, gallery(home).getCurrentItem());
        assertNotNull(FilmScreens.text(home.getWindow().getDecorView(), "星河归途"));
        assertNull(FilmScreens.text(home.getWindow().getDecorView(), "长街少年"));
    }

    /** Job 5: the phone row dials the cinema; the address row opens the map screen. */
    @Test
    public void phoneDialsAndAddressOpensTheMap() throws Exception {
        MainActivity home = LaunchSteps.launch(new Intent());
        FilmScreens.waitAutoSelect();
        AppHarness.tap(home.findViewById(R.id.cinema_phone));
        Intent dial = AppHarness.nextStarted();
        // The phone row opens the dialler with the number and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:010-65550001", dial.getDataString());

        AppHarness.tap(home.findViewById(R.id.cinema_address));
        MapActivity map = (MapActivity) AppHarness.follow();
        List<String> texts = AppHarness.texts(map);
        assertTrue(texts.toString(), texts.contains("星光影城(国贸店)"));
        assertTrue(texts.toString(), texts.contains("北京市朝阳区建国门外大街1号"));
        // The map screen shows the cinema's name, address and coordinates as text.
        assertTrue(texts.toString(), texts.contains("经度 116.46，纬度 39.909"));
    }
}
