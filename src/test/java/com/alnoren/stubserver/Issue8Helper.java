package com.alnoren.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

import com.alnoren.R;
import com.alnoren.activity.MainActivity;
import com.alnoren.activity.SplashActivity;
import com.alnoren.activity.SplashIntroActivity;
import com.alnoren.controller.LoginControl;
import com.alnoren.interfaces.ICallback;
import com.alnoren.network.AppHarness;
import com.alnoren.task.SuozuoTask;
import com.alnoren.task.TijiaoMaipinTask;
import com.alnoren.task.WangchendingdanTask;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Issue 8's tests' helper: starts the app as the launcher does, logs in, buys tickets through
 * the app's own order tasks, swipes a list to its end, and gives the server stand-in more
 * vouchers and articles than its seed holds, so the lists have pages.
 */
public final class Issue8Helper {

    private static final String WEB = "http://newweb.cinema.example";

    private Issue8Helper() {
    }

    /** Splash, launch ad and first-run intro up to the main screen, near cinema 1. */
    public static MainActivity startApp() {
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(116.46);
        fix.setLatitude(39.91);
        fix.setTime(System.currentTimeMillis());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = AppHarness.open(SplashActivity.class, launcher);
        long end = System.currentTimeMillis() + 30_000;
        while (!(screen instanceof MainActivity) && System.currentTimeMillis() < end) {
            if (screen instanceof SplashIntroActivity) {
                ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(2);
                AppHarness.settle();
                AppHarness.tap(screen.findViewById(R.id.tiyan));
            } else {
                AppHarness.passTime(200);
            }
            if (screen.isFinishing()) {
                screen = AppHarness.follow();
            }
        }
        AppHarness.passTime(1000);
        return (MainActivity) screen;
    }

    /** Logs in as the login screen does. */
    public static void login(Activity activity, String user, String password) {
        new LoginControl(activity).login(user, password, null);
        AppHarness.settle();
    }

    /**
     * Buys one seat ("row-col", counted from 0) of a session of cinema 1 as the seat, concession
     * and payment screens do; concession item 101 is added when qty > 0.
     */
    public static void buy(Activity activity, String showId, String seat, int qty) {
        HashMap<String, String> seats = new HashMap<>();
        seats.put("selected_seats", "[{\"id\":\"" + seat + "\"}]");
        new SuozuoTask(activity).start(WEB + "/api/iticket/add_tickets/1/" + showId, seats, NONE);
        AppHarness.settle();
        if (qty > 0) {
            HashMap<String, String> items = new HashMap<>();
            items.put("concessions", "[{\"item_id\":\"101\",\"qty\":" + qty + "}]");
            new TijiaoMaipinTask(activity).start(WEB + "/api/iticket/add_concessions/1/" + showId, items, NONE);
            AppHarness.settle();
        }
        new WangchendingdanTask(activity).start(null, null, NONE);
        AppHarness.settle();
    }

    /** The sessions of a cinema from tomorrow on, in the stand-in's order. */
    public static List<String> laterShows(CinemaServer server, String cinemaId) {
        List<String> out = new ArrayList<>();
        synchronized (server.store) {
            for (Store.Show sh : server.store.shows.values()) {
                if (sh.cinemaId.equals(cinemaId) && sh.date.isAfter(LocalDate.now())) out.add(sh.id);
            }
        }
        return out;
    }

    /** Gives the member n more unused money vouchers, "P01".."Pnn", worth 1..n yuan. */
    public static void addVouchers(CinemaServer server, String user, int n) {
        synchronized (server.store) {
            String owner = server.store.findMember(user).id;
            for (int i = 1; i <= n; i++) {
                Store.Voucher v = new Store.Voucher();
                v.code = String.format("P%02d", i);
                v.owner = owner;
                v.typename = v.typenameEn = i + "元代金券";
                v.type = "0";
                v.voucherType = "1";
                v.value = i * 100;
                v.expire = LocalDate.now().plusDays(100 + i);
                server.store.vouchers.put(v.code, v);
            }
        }
    }

    /** Adds n articles "通知1".."通知n" to a cinema, each older than the seed's. */
    public static void addArticles(CinemaServer server, String cinemaId, int n) {
        synchronized (server.store) {
            for (int i = 1; i <= n; i++) {
                JsonObject a = new JsonObject();
                a.addProperty("id", "9" + i);
                a.addProperty("cinema", cinemaId);
                a.addProperty("title", "通知" + i);
                a.addProperty("title_en", "Notice " + i);
                a.addProperty("desc", "摘要" + i);
                a.addProperty("content", "内容" + i);
                a.addProperty("days_ago", 20 + i);
                server.store.articles.add(a);
            }
        }
    }

    /**
     * Swipes the list up as a finger would until it cannot scroll further or it has loaded more,
     * then settles.
     */
    public static void swipeToEnd(RecyclerView list) {
        int items = list.getAdapter().getItemCount();
        for (int i = 0; i < 20; i++) {
            float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
            long t = SystemClock.uptimeMillis();
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
            for (int s = 1; s <= 10; s++) {
                list.dispatchTouchEvent(MotionEvent.obtain(t, t + s * 50, MotionEvent.ACTION_MOVE,
                        x, from + (to - from) * s / 10, 0));
            }
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, x, to, 0));
            AppHarness.passTime(1000);
            if (!list.canScrollVertically(1) || list.getAdapter().getItemCount() != items) {
                break;
            }
        }
    }

    private static final ICallback NONE = new ICallback() {
        @Override
        public void error(String error) {
        }

        @Override
        public void response(int responseCode, String data) {
        }
    };
}
