package com.alnoren.stubserver;

import com.alnoren.stubserver.CinemaServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.alnoren.stubserver.Store.s;

/**
 * Part of the stand-in for the cinema's server: the films showing at a cinema, a film's
 * sessions, its details with the member's own review, and the reviews.
 */
final class FilmApi {

    private FilmApi() {
    }

    static void register(CinemaServer srv) {
        Store st = srv.store;

        srv.on(null, "/api/imovie/sell_films/*", r -> {
            r.check(st.cinemas.containsKey(r.arg(0)), 1, "影城不存在", "No such cinema");
            JsonArray show = new JsonArray(), coming = new JsonArray();
            for (JsonObject f : st.films.values()) {
                boolean showing = false;
                for (Store.Show sh : st.shows.values()) {
                    showing |= sh.cinemaId.equals(r.arg(0)) && sh.filmId.equals(s(f, "id"));
                }
                if (showing) show.add(filmJson(st, r, f, r.arg(0)));
                else if (f.has("coming")) coming.add(filmJson(st, r, f, r.arg(0)));
            }
            JsonObject d = new JsonObject();
            d.add("show", show);
            d.add("coming", coming);
            return r.ok("", "", d);
        });

        srv.on(null, "/api/imovie/sessions/*", r -> {
            String cinema = r.arg(0);
            r.check(st.cinemas.containsKey(cinema), 1, "影城不存在", "No such cinema");
            JsonObject film = findFilm(st, r.p("scheduled_film_id"));
            r.check(film != null, 1, "影片不存在", "No such film");
            Map<LocalDate, JsonArray> byDate = new TreeMap<>();
            List<Store.Show> mine = new ArrayList<>();
            for (Store.Show sh : st.shows.values()) {
                if (sh.cinemaId.equals(cinema) && sh.filmId.equals(s(film, "id"))) mine.add(sh);
            }
            mine.sort(Comparator.comparing((Store.Show sh) -> sh.date).thenComparing(sh -> sh.time));
            for (Store.Show sh : mine) {
                byDate.computeIfAbsent(sh.date, k -> new JsonArray()).add(sessionJson(st, sh));
            }
            JsonArray out = new JsonArray();
            for (Map.Entry<LocalDate, JsonArray> e : byDate.entrySet()) {
                JsonObject day = new JsonObject();
                day.addProperty("date", dayLabel(r, e.getKey()));
                day.add("sessions", e.getValue());
                out.add(day);
            }
            return r.ok("", "", out);
        });

        srv.on(null, "/api/imovie/details/*", r -> {
            JsonObject f = findFilm(st, r.arg(0));
            r.check(f != null, 1, "影片不存在", "No such film");
            JsonObject d = filmJson(st, r, f, null);
            Store.Member m = r.memberOrNull();
            JsonObject mine = null;
            for (Store.Review rv : st.reviews.getOrDefault(s(f, "film_ho_code"), new ArrayList<>())) {
                if (m != null && m.id.equals(rv.memberId)) {
                    mine = new JsonObject();
                    mine.addProperty("content", rv.content);
                    mine.addProperty("score", String.valueOf(rv.score));
                }
            }
            d.add("my_comment", mine);
            return r.ok("", "", d);
        });

        srv.on(null, "/api/imovie/get_comments/*/*/*", r -> {
            JsonObject f = findFilm(st, r.arg(0));
            r.check(f != null, 1, "影片不存在", "No such film");
            List<Store.Review> all = new ArrayList<>(st.reviews.getOrDefault(s(f, "film_ho_code"), new ArrayList<>()));
            all.sort(Comparator.comparing((Store.Review rv) -> rv.time).reversed());
            JsonArray list = new JsonArray();
            for (Store.Review rv : InfoApi.page(all, r.arg(1), r.arg(2))) {
                JsonObject o = new JsonObject();
                o.addProperty("nick_name", rv.nickName);
                o.addProperty("avatar", rv.avatar);
                o.addProperty("score", String.valueOf(rv.score));
                o.addProperty("content", rv.content);
                o.addProperty("time", rv.time.format(Store.MINUTE));
                list.add(o);
            }
            return r.ok("", "", InfoApi.listData(list, all.size()));
        });

        srv.on(null, "/api/imovie/add_comments/*", r -> {
            Store.Member m = r.member();
            JsonObject f = findFilm(st, r.arg(0));
            r.check(f != null, 1, "影片不存在", "No such film");
            int score;
            try {
                score = Integer.parseInt(r.p("score"));
            } catch (NumberFormatException e) {
                score = 0;
            }
            r.check(score >= 1 && score <= 10, 1, "请为影片评分", "Please give a score from 1 to 10");
            r.check(!r.p("content").isEmpty(), 1, "请填写影评内容", "Please write your review");
            List<Store.Review> list = st.reviews.computeIfAbsent(s(f, "film_ho_code"), k -> new ArrayList<>());
            boolean replaced = list.removeIf(rv -> m.id.equals(rv.memberId));
            Store.Review rv = new Store.Review();
            rv.memberId = m.id;
            rv.nickName = m.nickName.isEmpty() ? m.username : m.nickName;
            rv.avatar = m.avatar;
            rv.score = score;
            rv.content = r.p("content");
            rv.time = LocalDateTime.now();
            list.add(rv);
            return replaced ? r.ok("影评已更新", "Review updated", null) : r.ok("影评发表成功", "Review posted", null);
        });
    }

    /** A film by id, ho code, or a scheduled film id "cinema-ho". */
    static JsonObject findFilm(Store st, String key) {
        if (st.films.containsKey(key)) return st.films.get(key);
        JsonObject f = st.filmByHo(key);
        if (f == null && key.contains("-")) f = st.filmByHo(key.substring(key.indexOf('-') + 1));
        return f;
    }

    /** A film with every field the list and the details read. */
    static JsonObject filmJson(Store st, Req r, JsonObject f, String cinema) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s(f, "id"));
        o.addProperty("film_ho_code", s(f, "film_ho_code"));
        o.addProperty("scheduled_film_id", (cinema == null ? "" : cinema + "-") + s(f, "film_ho_code"));
        o.addProperty("title", Store.filmTitle(f, r.en()));
        o.addProperty("title_en", s(f, "title_en"));
        o.addProperty("title_second", s(f, "title_second"));
        o.addProperty("score", String.valueOf(st.filmScore(f)));
        for (String k : new String[]{"duration", "genre", "publish_location", "launch_time", "director", "actors",
                "desc", "feature", "thumbnail", "thumbnail_big", "detail_img", "video_url"}) {
            o.addProperty(k, s(f, k));
        }
        o.addProperty("thumbnail_big_blur", s(f, "thumbnail_big").replace("/poster/", "/blur/"));
        JsonArray images = new JsonArray();
        for (int i = 1; i <= f.get("stills").getAsInt(); i++) {
            JsonObject img = new JsonObject();
            img.addProperty("small_url", "http://img.cinema.example/still/" + s(f, "id") + "_" + i + "_s.png");
            img.addProperty("url", "http://img.cinema.example/still/" + s(f, "id") + "_" + i + ".png");
            images.add(img);
        }
        o.add("film_images", images);
        return o;
    }

    /** A session as the session list and the seat screen read it. */
    static JsonObject sessionJson(Store st, Store.Show sh) {
        JsonObject o = new JsonObject();
        o.addProperty("session_id", sh.id);
        o.addProperty("cinema_id", sh.cinemaId);
        o.addProperty("film_ho_code", s(st.films.get(sh.filmId), "film_ho_code"));
        o.addProperty("date", sh.date.format(Store.DAY));
        o.addProperty("time", sh.time.toString());
        o.addProperty("end_time", st.endTime(sh).toString());
        o.addProperty("language_type", sh.language);
        o.addProperty("screen_name", s(sh.screen, "name"));
        o.addProperty("screen_number", s(sh.screen, "number"));
        o.addProperty("price_in_cents", String.valueOf(sh.price));
        o.addProperty("adult_price_in_cents", String.valueOf(sh.adultPrice));
        o.addProperty("cheap_tiket_available", sh.cheap > 0 ? 1 : 0);
        o.addProperty("cheap_tiket", String.valueOf(sh.cheap));
        int seats = sh.screen.get("rows").getAsInt() * sh.screen.get("cols").getAsInt();
        o.addProperty("seats_available", seats - st.taken(sh).size());
        o.addProperty("on_sell", !sh.stopped && LocalDateTime.of(sh.date, sh.time).isAfter(LocalDateTime.now()));
        return o;
    }

    /** "今天 06-01" style label of a day tab. */
    private static String dayLabel(Req r, LocalDate d) {
        long diff = java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), d);
        String name;
        if (diff == 0) name = r.t("今天", "Today");
        else if (diff == 1) name = r.t("明天", "Tomorrow");
        else if (diff == 2) name = r.t("后天", "In 2 days");
        else name = r.en() ? d.getDayOfWeek().toString().substring(0, 3)
                : "周" + "一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1);
        return name + " " + d.format(DateTimeFormatter.ofPattern("MM-dd"));
    }
}
