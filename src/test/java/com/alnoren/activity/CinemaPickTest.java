/*
 * Walks through a new user's cinema jobs against a stub server started for each test. The jobs are
 * picking a city, the cinema list with distances and features, making a cinema current, the cinema
 * web pages, and the profile's wheel dialog for the usual cinema. Four of the five tests start
 * from LaunchSteps.launch and reach each next screen with AppHarness.follow. They read values
 * through text and the helpers at the end. names waits for the list adapter because it is set from
 * a background thread, and films counts the home gallery's pages to check the films of the current
 * cinema. One test clears MApplication state and calls its onCreate again to act as a restart.
 */
package com.alnoren.activity;

import static com.alnoren.network.AppHarness.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnoren.LaunchSteps;
import com.alnoren.MApplication;
import com.alnoren.R;
import com.alnoren.constants.IntentKey;
import com.alnoren.model.CinemaBean;
import com.alnoren.network.AppHarness;
import com.alnoren.stubserver.CinemaServer;
import com.alnoren.wheelview.WheelView;

import me.crosswall.lib.coverflow.core.PagerContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The jobs of cinemas and cities as a new user does them: the city picker, the cinema list and
 * the current cinema, the cinema pages, and the usual-cinema wheels of the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CinemaPickTest {

    private CinemaServer server;

    @Before
    public void setUp() {
        server = AppHarness.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Job 1: the home title's city button opens the picker; a city opens its cinema list. */
    @Test
    public void cityPickerShowsLocatedCityAndAllCitiesInPinyinOrder() throws Exception {
        Activity home = LaunchSteps.launch(new Intent(Intent.ACTION_MAIN));
        AppHarness.tap(home.findViewById(R.id.title_right_text_layout));
        Activity picker = AppHarness.follow();
        // The current city shows twice: in its own field and in the title, with two spaces after
        // the colon.
        assertEquals("北京", text(picker, R.id.city_now));
        assertEquals("当前城市：  北京", text(picker, R.id.title_mid_text));
        GridView grid = (GridView) picker.findViewById(R.id.gv_choose_city);
        List<String> cities = new ArrayList<>();
        // Each cell is built through the adapter's getView, so cells off screen are counted too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            cities.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.city_name)).getText().toString());
        }
        // The order is by pinyin: Beijing, Guangzhou, Shanghai, Shenzhen.
        assertEquals(Arrays.asList("北京", "广州", "上海", "深圳"), cities);

        // Position 2 is Shanghai in that order; the picker closes and the list it starts is
        // Shanghai's, with its one cinema.
        grid.performItemClick(null, 2, 2);
        assertTrue(picker.isFinishing());
        Activity list = AppHarness.follow();
        assertEquals("上海", text(list, R.id.choose_city_tv));
        assertEquals(Arrays.asList("星光影城(陆家嘴店)"), names((ListView) list.findViewById(R.id.lv_yingyuan)));
    }

    /** Job 2: the cinema list shows each cinema and its distance (none without a fix); the one tapped becomes current, also after a restart. */
    @Test
    public void cinemaTappedInListBecomesCurrentAndSurvivesRestart() throws Exception {
        Activity home = LaunchSteps.launch(new Intent(Intent.ACTION_MAIN));
        // The home title starts on the default cinema.
        assertEquals("星光影城(国贸店)", text(home, R.id.movie_position));
        AppHarness.tap(home.findViewById(R.id.movie_position));
        Activity list = AppHarness.follow();
        assertEquals("北京", text(list, R.id.choose_city_tv));
        ListView lv = (ListView) list.findViewById(R.id.lv_yingyuan);
        assertEquals(Arrays.asList("星光影城(国贸店)", "星光影城(中关村店)"), names(lv));
        // Row 1 is the second cinema; its distance is worked out against the current location fix,
        // which later in the test is taken away.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("北京市海淀区中关村大街27号", text(row, R.id.yingyuan_address));
        assertEquals("14.7km", text(row, R.id.yingyuan_juli));
        List<String> features = new ArrayList<>();
        // Each feature tag is one child view under feature_layout, read in layout order.
        for (View v : viewsOf(row.findViewById(R.id.feature_layout))) {
            features.add(text(v, R.id.yingyuan_tiaojian));
        }
        assertEquals(Arrays.asList("3D", "情侣座"), features);

        // Tapping the row closes the list and makes that cinema current; home then shows its name
        // and a gallery of 2 films.
        lv.performItemClick(row, 1, 1);
        AppHarness.settle();
        assertTrue(list.isFinishing());
        assertEquals("星光影城(中关村店)", text(home, R.id.movie_position));
        assertEquals(2, films(home));

        // Clearing the in-memory choice and running Application.onCreate again acts as a restart,
        // so a new MainActivity can show the cinema only from stored state.
        MApplication.setUserSelectCinema(null);
        ((MApplication) RuntimeEnvironment.getApplication()).onCreate();
        Activity again = AppHarness.open(MainActivity.class, new Intent());
        assertEquals("星光影城(中关村店)", text(again, R.id.movie_position));
        assertEquals(2, films(again));

        // Without a location fix the list comes without positions and shows no distance.
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // The fix is removed, onCreate runs again, the city cache is emptied and the config
        // reloaded, so the list is fetched again without a position.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        ((MApplication) RuntimeEnvironment.getApplication()).onCreate();
        MApplication.setAllCity(new ArrayList<CinemaBean>());
        AppHarness.loadConfig(again);
        Activity unlocated = AppHarness.open(MainActivity.class, new Intent());
        AppHarness.tap(unlocated.findViewById(R.id.movie_position));
        ListView far = (ListView) AppHarness.follow().findViewById(R.id.lv_yingyuan);
        assertEquals(Arrays.asList("星光影城(国贸店)", "星光影城(中关村店)"), names(far));
        // The distance view becomes INVISIBLE rather than GONE; the names keep the same order.
        assertEquals(View.INVISIBLE, far.getAdapter().getView(1, null, far).findViewById(R.id.yingyuan_juli).getVisibility());
    }

    /** Job 3: a cinema's detail link opens its web page in YingYuanDetailActivity. */
    @Test
    public void detailLinkOpensTheCinemaPage() throws Exception {
        Activity home = LaunchSteps.launch(new Intent(Intent.ACTION_MAIN));
        AppHarness.tap(home.findViewById(R.id.movie_position));
        Activity list = AppHarness.follow();
        ListView lv = (ListView) list.findViewById(R.id.lv_yingyuan);
        // Called only to wait for the adapter; the names are not used.
        names(lv);
        // The detail button is clicked on a fresh row view from the adapter; it must open cinema
        // 2's URL with JavaScript enabled.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.xiangqing).performClick();
        Activity detail = AppHarness.follow();
        assertTrue(detail instanceof YingYuanDetailActivity);
        assertEquals("影院详情", text(detail, R.id.title_mid_text));
        WebView web = (WebView) detail.findViewById(R.id.webview);
        assertEquals("http://newweb.cinema.example/app/page/cinema/2", shadowOf(web).getLastLoadedUrl());
        assertEquals(Boolean.TRUE, web.getSettings().getJavaScriptEnabled());
    }

    /** Job 4: the profile's usual-cinema wheels; a new city refills the cinemas; confirm saves it. */
    @Test
    public void usualCinemaWheelsSaveTheCinemaOnTheServer() throws Exception {
        LaunchSteps.launch(new Intent(Intent.ACTION_MAIN));
        LaunchSteps.login("zhangsan", "123456");
        Activity profile = AppHarness.open(GeRenMsgActivity.class, new Intent());
        assertEquals("星光影城(国贸店)", text(profile, R.id.changqu_city));
        AppHarness.tap(profile.findViewById(R.id.rl_changqu_chengshi));
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView city = (WheelView) dialog.findViewById(R.id.changqu_city);
        WheelView cinema = (WheelView) dialog.findViewById(R.id.changqu_yingcheng);
        // Order matters: cinema 1 is chosen first, then the city moves to index 2, and the cinema
        // wheel falling back to 0 shows the city change refilled it.
        cinema.setCurrentItem(1);
        city.setCurrentItem(2);
        assertEquals(0, cinema.getCurrentItem());
        // Confirm closes the dialog and writes the chosen cinema into the profile field.
        AppHarness.tap(dialog.findViewById(R.id.queding));
        assertTrue(!dialog.isShowing());
        assertEquals("星光影城(陆家嘴店)", text(profile, R.id.changqu_city));
    }

    /** Job 5: YingyuanXiangqinActivity opens by intent, with its title. */
    @Test
    public void cinemaDetailScreenOpensByIntent() {
        // Opened with an explicit intent and no extras; the title is set and the right title text
        // is hidden.
        Activity screen = AppHarness.open(YingyuanXiangqinActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), YingyuanXiangqinActivity.class));
        assertEquals("影院详情", text(screen, R.id.title_mid_text));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.title_right_text).getVisibility());
    }

    /**
     * The film count is the page count of the gallery's ViewPager adapter, not the number of views
     * on screen.
     */
    private static int films(Activity home) {
        PagerContainer gallery = (PagerContainer) home.findViewById(R.id.movie_gallery);
        return gallery.getViewPager().getAdapter().getCount();
    }

    /** The cinema names of the list, once its adapter is set (from an Rx io thread). */
    private static List<String> names(ListView lv) {
        // Polls until the adapter exists, then builds every row through getView, so items are read
        // whether they are on screen or not.
        AppHarness.waitFor(() -> lv.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            names.add(text(lv.getAdapter().getView(i, null, lv), R.id.yingyuan_name));
        }
        return names;
    }

    /**
     * Only direct children are collected; the caller passes feature_layout, whose children are the
     * tag views.
     */
    private static List<View> viewsOf(View group) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < ((android.view.ViewGroup) group).getChildCount(); i++) {
            views.add(((android.view.ViewGroup) group).getChildAt(i));
        }
        return views;
    }
}
