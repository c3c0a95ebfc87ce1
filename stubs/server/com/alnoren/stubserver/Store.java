package com.alnoren.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Part of the stand-in for the cinema's server: its whole state, loaded from
 * /stubserver/seed.json, with the JSON shapes the app reads. Callers hold its lock.
 */
final class Store {

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    /** A browser session, keyed by the cookie. */
    static final class Session {
        final String id;
        String memberId;
        String lang = "zh_cn";
        String captcha;

        Session(String id) {
            this.id = id;
        }
    }

    /** A member card: its balance in fen and its expiry. */
    static final class Card {
        String number;
        int balance;
        LocalDate expiry;
        String memberId;
    }

    /** A member account. */
    static final class Member {
        String id, username, password, mobile, cardNumber, cinemaId;
        String nickName = "", gender = "", dateOfBirth = "", job = "0", income = "0", marital = "0";
        String education = "0", nationalId = "", avatar = "";
        int point;
        LocalDate lastCheckIn;
        int streak, maxStreak;
        List<String> pendingVouchers = new ArrayList<>();
        long pendingVouchersAt;
        List<Txn> txns = new ArrayList<>();
    }

    /** One line of a member's bill. */
    static final class Txn {
        LocalDateTime time;
        String zh, en;
        int amount, balance;
    }

    /** A session (a showing) of a film in a screen. */
    static final class Show {
        String id, cinemaId, filmId, language;
        JsonObject screen;
        LocalDate date;
        LocalTime time;
        int price, adultPrice, cheap;
        /** Taken off sale by a test. */
        boolean stopped;
        final Set<String> sold = new LinkedHashSet<>();
    }

    /** A voucher; owner null until someone adds it. */
    static final class Voucher {
        String code, typename, typenameEn, type, voucherType, owner;
        int value;
        LocalDate expire;
        boolean used;
        LocalDateTime added, usedAt;
    }

    /** A film review. */
    static final class Review {
        String memberId, nickName, avatar = "", content;
        int score;
        LocalDateTime time;
    }

    /** An order: "1" held, "0" paid, "2" cancelled or timed out, "3" refunded. */
    static final class Order {
        String id, memberId, showId, state = "1", bookingId = "";
        final List<String> seats = new ArrayList<>();
        final Map<String, Integer> concessions = new LinkedHashMap<>();
        final List<String> vouchers = new ArrayList<>();
        long created;
        int paid;
    }

    /** A recharge order; nothing ever pays it. */
    static final class Recharge {
        String id, memberId, type;
        int cents;
        boolean paid;
    }

    final JsonObject config, settings, ad, upgrade, pages;
    final Map<String, JsonObject> cities = new LinkedHashMap<>();
    final Map<String, JsonObject> cinemas = new LinkedHashMap<>();
    final Map<String, JsonObject> films = new LinkedHashMap<>();
    final Map<String, Show> shows = new LinkedHashMap<>();
    final Map<String, List<JsonObject>> concessions = new HashMap<>();
    final List<JsonObject> articles = new ArrayList<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Voucher> vouchers = new LinkedHashMap<>();
    final Map<String, List<Review>> reviews = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Recharge> recharges = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> sms = new HashMap<>();
    final Set<String> smsSpent = new java.util.HashSet<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<String> suggestions = new ArrayList<>();
    final Random random = new Random();
    final LocalDate today = LocalDate.now();
    String captcha;
    String latestVersion;
    /** What the upgrade download serves in place of the app's package, or null. */
    byte[] apk;
    int nextMember = 20001, nextOrder = 500001, nextRecharge = 1, nextCard;

    Store() {
        JsonObject seed;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        config = seed.getAsJsonObject("config");
        settings = seed.getAsJsonObject("settings");
        ad = seed.getAsJsonObject("ad");
        upgrade = seed.getAsJsonObject("upgrade");
        pages = seed.getAsJsonObject("pages");
        latestVersion = s(upgrade, "version");
        nextCard = settings.get("new_card_first").getAsInt();
        for (JsonObject o : list(seed, "cities")) cities.put(s(o, "id"), o);
        for (JsonObject o : list(seed, "cinemas")) cinemas.put(s(o, "id"), o);
        for (JsonObject o : list(seed, "films")) films.put(s(o, "id"), o);
        for (JsonObject o : list(seed, "concessions")) {
            concessions.computeIfAbsent(s(o, "cinema"), k -> new ArrayList<>()).add(o);
        }
        articles.addAll(list(seed, "articles"));
        Map<String, JsonObject> screens = new HashMap<>();
        for (JsonObject o : list(seed, "screens")) screens.put(s(o, "cinema") + "/" + s(o, "number"), o);
        int showId = 1001;
        for (JsonObject e : list(seed, "schedule")) {
            for (JsonElement day : e.getAsJsonArray("days")) {
                for (JsonElement time : e.getAsJsonArray("times")) {
                    Show sh = new Show();
                    sh.id = String.valueOf(showId++);
                    sh.cinemaId = s(e, "cinema");
                    sh.filmId = s(e, "film");
                    sh.screen = screens.get(sh.cinemaId + "/" + s(e, "screen"));
                    sh.language = s(e, "language");
                    sh.date = today.plusDays(day.getAsInt());
                    sh.time = LocalTime.parse(time.getAsString());
                    sh.price = e.get("price").getAsInt();
                    sh.adultPrice = e.get("adult_price").getAsInt();
                    sh.cheap = e.has("cheap") ? e.get("cheap").getAsInt() : 0;
                    for (JsonElement seat : e.getAsJsonArray("sold")) {
                        String[] rc = seat.getAsString().split("-");
                        sh.sold.add((Integer.parseInt(rc[0]) - 1) + "-" + (Integer.parseInt(rc[1]) - 1));
                    }
                    shows.put(sh.id, sh);
                }
            }
        }
        for (JsonObject o : list(seed, "cards")) {
            Card c = new Card();
            c.number = s(o, "card_number");
            c.balance = o.get("balance").getAsInt();
            c.expiry = today.plusDays(o.get("expiry_days").getAsInt());
            cards.put(c.number, c);
        }
        for (JsonObject o : list(seed, "members")) {
            Member m = new Member();
            m.id = s(o, "member_id");
            m.username = s(o, "username");
            m.password = s(o, "password");
            m.mobile = s(o, "mobile");
            m.cardNumber = s(o, "card_number");
            m.nickName = s(o, "nick_name");
            m.gender = s(o, "gender");
            m.dateOfBirth = s(o, "date_of_birth");
            m.job = s(o, "job");
            m.income = s(o, "house_hold_income");
            m.marital = s(o, "marital_status");
            m.education = s(o, "education_level");
            m.nationalId = s(o, "national_id");
            m.point = o.get("point").getAsInt();
            m.cinemaId = s(o, "cinema");
            cards.get(m.cardNumber).memberId = m.id;
            members.put(m.id, m);
        }
        for (JsonObject o : list(seed, "vouchers")) {
            Voucher v = new Voucher();
            v.code = s(o, "code");
            v.owner = s(o, "owner").isEmpty() ? null : s(o, "owner");
            v.typename = s(o, "typename");
            v.typenameEn = s(o, "typename_en");
            v.type = s(o, "type");
            v.voucherType = s(o, "voucher_type");
            v.value = o.get("value").getAsInt();
            v.expire = today.plusDays(o.get("expire_days").getAsInt());
            v.used = o.has("used") && o.get("used").getAsBoolean();
            v.added = today.minusDays(10).atTime(12, 0);
            if (v.used) v.usedAt = today.minusDays(2).atTime(19, 0);
            vouchers.put(v.code, v);
        }
        for (JsonObject o : list(seed, "reviews")) {
            Review r = new Review();
            r.nickName = s(o, "nick_name");
            r.score = o.get("score").getAsInt();
            r.content = s(o, "content");
            r.time = today.minusDays(o.get("days_ago").getAsInt()).atTime(20, 0);
            reviews.computeIfAbsent(s(o, "film"), k -> new ArrayList<>()).add(r);
        }
    }

    // ---- look-ups ----

    /** The member by user name, mobile or card number; throws if none. */
    Member findMember(String key) {
        Member m = memberBy(key);
        if (m == null) throw new IllegalArgumentException("no member " + key);
        return m;
    }

    /** The member by user name, mobile or card number, or null. */
    Member memberBy(String key) {
        if (key == null || key.isEmpty()) return null;
        for (Member m : members.values()) {
            if (key.equals(m.username) || key.equals(m.mobile) || key.equals(m.cardNumber)) return m;
        }
        return null;
    }

    /** Whether code is the unspent SMS code last sent to this phone. */
    boolean smsMatches(String phone, String code) {
        return sms.containsKey(phone) && !smsSpent.contains(phone) && sms.get(phone).equals(code);
    }

    Card card(Member m) {
        return cards.get(m.cardNumber);
    }

    JsonObject filmByHo(String ho) {
        for (JsonObject f : films.values()) {
            if (s(f, "film_ho_code").equals(ho)) return f;
        }
        return null;
    }

    /** The member's held order, or null. */
    Order heldOrder(Member m) {
        for (Order o : orders.values()) {
            if (o.memberId.equals(m.id) && o.state.equals("1")) return o;
        }
        return null;
    }

    /** Seats taken in a show: sold, or held by an order. */
    Set<String> taken(Show sh) {
        Set<String> t = new LinkedHashSet<>(sh.sold);
        for (Order o : orders.values()) {
            if (o.state.equals("1") && o.showId.equals(sh.id)) t.addAll(o.seats);
        }
        return t;
    }

    /** Times out held orders older than the app's pay limit, so their seats free up. */
    void sweep() {
        long limit = Long.parseLong(s(config, "setting_ticket_out_time")) * 1000L;
        long now = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (o.state.equals("1") && now - o.created > limit) o.state = "2";
        }
    }

    /** Adds a bill line and sets the card's balance by amount (fen, signed). */
    void book(Member m, int amount, String zh, String en) {
        Card c = card(m);
        c.balance += amount;
        Txn t = new Txn();
        t.time = LocalDateTime.now();
        t.zh = zh;
        t.en = en;
        t.amount = amount;
        t.balance = c.balance;
        m.txns.add(0, t);
    }

    // ---- money of an order ----

    int concessionPrice(Show sh, String itemId) {
        for (JsonObject c : concessions.getOrDefault(sh.cinemaId, new ArrayList<>())) {
            if (s(c, "item_id").equals(itemId)) return c.get("price_in_cents").getAsInt();
        }
        return -1;
    }

    int bookingFee(Order o) {
        return o.seats.size() * settings.get("booking_fee_cents").getAsInt();
    }

    /** Tickets, concessions and fee, less the vouchers; never below 0. Fixed once paid. */
    int total(Order o) {
        if (!o.state.equals("1")) return o.paid;
        Show sh = shows.get(o.showId);
        int sum = o.seats.size() * sh.price + bookingFee(o);
        for (Map.Entry<String, Integer> e : o.concessions.entrySet()) {
            sum += concessionPrice(sh, e.getKey()) * e.getValue();
        }
        for (String code : o.vouchers) {
            Voucher v = vouchers.get(code);
            sum -= v.type.equals("0") ? v.value : sh.price;
        }
        return Math.max(0, sum);
    }

    // ---- JSON shapes ----

    /** A cinema as the app's CinemaBean, with the distance in km from (lon, lat) when given. */
    JsonObject cinemaJson(JsonObject c, String lon, String lat) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "address", "phone_number", "longitude", "latitude"}) {
            o.addProperty(k, s(c, k));
        }
        double d = distance(c, lon, lat);
        o.addProperty("distance", d < 0 ? "" : String.format(java.util.Locale.US, "%.1f", d));
        JsonObject city = cities.get(s(c, "city"));
        JsonObject cityJson = new JsonObject();
        cityJson.addProperty("id", s(city, "id"));
        cityJson.addProperty("name", s(city, "name"));
        o.add("city", cityJson);
        JsonArray features = new JsonArray();
        for (JsonElement f : c.getAsJsonArray("features")) {
            JsonObject name = new JsonObject();
            name.addProperty("name", f.getAsString());
            JsonObject item = new JsonObject();
            item.add("feature", name);
            features.add(item);
        }
        o.add("features", features);
        return o;
    }

    /** Great-circle distance in km, or -1 when the point is not given. */
    static double distance(JsonObject c, String lon, String lat) {
        try {
            double lo1 = Math.toRadians(Double.parseDouble(lon)), la1 = Math.toRadians(Double.parseDouble(lat));
            double lo2 = Math.toRadians(Double.parseDouble(s(c, "longitude")));
            double la2 = Math.toRadians(Double.parseDouble(s(c, "latitude")));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2)
                    + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin((lo2 - lo1) / 2), 2);
            return 2 * 6371 * Math.asin(Math.sqrt(h));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The account as login and get_account return it. */
    JsonObject accountJson(Member m) {
        Card c = card(m);
        JsonObject o = new JsonObject();
        o.addProperty("member_id", m.id);
        o.addProperty("username", m.username);
        o.addProperty("nick_name", m.nickName);
        o.addProperty("gender", m.gender);
        o.addProperty("mobile", m.mobile);
        o.addProperty("date_of_birth", m.dateOfBirth);
        o.addProperty("job", m.job);
        o.addProperty("house_hold_income", m.income);
        o.addProperty("marital_status", m.marital);
        o.addProperty("education_level", m.education);
        o.addProperty("national_id", m.nationalId);
        o.addProperty("avatar", m.avatar);
        o.addProperty("point", m.point);
        o.addProperty("card_number", m.cardNumber);
        o.addProperty("money", c.balance);
        o.addProperty("expiry_date", c.expiry.format(DAY));
        long left = java.time.temporal.ChronoUnit.DAYS.between(today(), c.expiry);
        o.addProperty("expiry", left < 0);
        o.addProperty("expiry_tip", left >= 0 && left <= 30);
        o.addProperty("can_renew", left <= 30);
        o.addProperty("renew_money", String.valueOf(settings.get("renew_money").getAsInt()));
        JsonObject cin = cinemas.get(m.cinemaId);
        if (cin == null) {
            o.add("cinema", null);
        } else {
            JsonObject u = new JsonObject();
            for (String k : new String[]{"id", "name", "address", "phone_number", "longitude", "latitude", "city"}) {
                u.addProperty(k, s(cin, k));
            }
            o.add("cinema", u);
        }
        return o;
    }

    /** An order with every field the order screens and the ticket history read. */
    JsonObject orderJson(Order o, boolean en) {
        Show sh = shows.get(o.showId);
        JsonObject film = films.get(sh.filmId);
        JsonObject cin = cinemas.get(sh.cinemaId);
        JsonObject j = new JsonObject();
        j.addProperty("order_id", o.id);
        j.addProperty("state", o.state);
        j.addProperty("cinema_id", sh.cinemaId);
        j.addProperty("cinema_name", s(cin, "name"));
        j.addProperty("movie_name", filmTitle(film, en));
        j.addProperty("movie_thumbnail", s(film, "thumbnail"));
        j.addProperty("movie_score", String.valueOf(filmScore(film)));
        j.addProperty("movie_launch_time", s(film, "launch_time"));
        j.addProperty("vista_booking_id", o.bookingId);
        j.add("session", sessionBrief(sh));
        JsonArray tickets = new JsonArray();
        for (String seat : o.seats) {
            String[] rc = seat.split("-");
            JsonObject t = new JsonObject();
            t.addProperty("row", String.valueOf(Integer.parseInt(rc[0]) + 1));
            t.addProperty("seat", String.valueOf(Integer.parseInt(rc[1]) + 1));
            t.addProperty("title", seatLabel(seat, en));
            tickets.add(t);
        }
        j.add("tickets", tickets);
        JsonArray cons = new JsonArray();
        for (Map.Entry<String, Integer> e : o.concessions.entrySet()) {
            for (JsonObject c : concessions.getOrDefault(sh.cinemaId, new ArrayList<>())) {
                if (!s(c, "item_id").equals(e.getKey())) continue;
                JsonObject item = new JsonObject();
                item.addProperty("item_id", e.getKey());
                item.addProperty("qty", e.getValue());
                item.addProperty("title", (en ? s(c, "title_en") : s(c, "title")) + " x" + e.getValue());
                cons.add(item);
            }
        }
        j.add("concessions", cons);
        j.addProperty("booking_fee_value_cents", String.valueOf(bookingFee(o)));
        j.addProperty("value", String.valueOf(total(o)));
        return j;
    }

    JsonObject sessionBrief(Show sh) {
        JsonObject s = new JsonObject();
        s.addProperty("date", sh.date.format(DAY));
        s.addProperty("time", sh.time.toString());
        s.addProperty("end_time", endTime(sh).toString());
        s.addProperty("screen_name", s(sh.screen, "name"));
        return s;
    }

    LocalTime endTime(Show sh) {
        return sh.time.plusMinutes(Integer.parseInt(s(films.get(sh.filmId), "duration")));
    }

    /** "5排6座" or "Row 5 Seat 6" for a "row-col" key counted from 0. */
    static String seatLabel(String seat, boolean en) {
        String[] rc = seat.split("-");
        int r = Integer.parseInt(rc[0]) + 1, c = Integer.parseInt(rc[1]) + 1;
        return en ? "Row " + r + " Seat " + c : r + "排" + c + "座";
    }

    static String filmTitle(JsonObject film, boolean en) {
        return en && !s(film, "title_en").isEmpty() ? s(film, "title_en") : s(film, "title");
    }

    /** The seed score blended with the members' reviews, on a 10-point scale, as a whole number. */
    int filmScore(JsonObject film) {
        int votes = film.get("votes").getAsInt();
        double sum = film.get("score").getAsInt() * (double) votes;
        for (Review r : reviews.getOrDefault(s(film, "film_ho_code"), new ArrayList<>())) {
            sum += r.score;
            votes++;
        }
        return votes == 0 ? 0 : (int) Math.round(sum / votes);
    }

    /** Today, for expiry and check-ins. */
    LocalDate today() {
        return LocalDate.now();
    }

    static String yuan(int cents) {
        int a = Math.abs(cents);
        return String.format(java.util.Locale.US, "%s%d.%02d", cents < 0 ? "-" : "", a / 100, a % 100);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }
}
