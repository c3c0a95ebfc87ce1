package com.alnoren.stubserver;

import android.app.Activity;

import com.alnoren.interfaces.ICallback;
import com.alnoren.network.AppHarness;
import com.alnoren.task.SuozuoTask;
import com.alnoren.task.TijiaoMaipinTask;
import com.alnoren.task.WangchendingdanTask;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Puts into the server stand-in more than its seed holds, so the lists have pages: paid orders
 * bought through the app's own order tasks, more vouchers and more articles.
 */
public final class SeedSteps {

    private static final String WEB = "http://newweb.cinema.example";

    private SeedSteps() {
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

    /** Takes these steps while the stand-in holds its replies back, as a slow network would. */
    public static void whileRepliesWait(CinemaServer server, Runnable steps) {
        synchronized (server.store) {
            steps.run();
        }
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

    private static final ICallback NONE = new ICallback() {
        @Override
        public void error(String error) {
        }

        @Override
        public void response(int responseCode, String data) {
        }
    };
}
