/*
 * Registers the stub's information routes on the server, each answering from the shared Store. The
 * JSON routes reply through r.ok, or refuse through r.check with a numeric code and Chinese and
 * English text. The GET routes build their replies directly: small HTML pages, the APK download,
 * and a plain-text 404 from notFound.
 */
package com.alnoren.stubserver;

import com.alnoren.stubserver.CinemaServer.Reply;
import com.alnoren.stubserver.CinemaServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.alnoren.stubserver.Store.s;

/**
 * Part of the stand-in for the cinema's server: language, app config, launch ad, upgrade check
 * and its download, articles, suggestions, cinemas, and the web pages and pictures it serves.
 */
final class InfoApi {

    private static final String WEB = "http://newweb.cinema.example";
    private static final String IMG = "http://img.cinema.example";

    private InfoApi() {
    }

    static void register(CinemaServer srv) {
        Store st = srv.store;

        srv.on(null, "/api/ilang/update/*", r -> {
            String lang = r.arg(0).toLowerCase();
            r.check(lang.equals("zh_cn") || lang.equals("en_us"), 1, "不支持的语言", "Unsupported language");
            r.session.lang = lang;
            return r.ok("语言已切换", "Language changed", lang);
        });

        srv.on(null, "/api/idata/config", r -> r.ok("", "", st.config));

        srv.on(null, "/api/ibanner/app_open_tips", r -> {
            JsonArray list = new JsonArray();
            list.add(st.ad);
            return r.ok("", "", list);
        });

        srv.on(null, "/api/idata/app_andriod_version_check/*", r -> {
            JsonObject d = new JsonObject();
            // need_update compares the stored latestVersion with the version in the path, one
            // dotted part at a time as numbers. For example, "2.10" against "2.9" gives 10 > 9, so
            // an update is offered.
            d.addProperty("need_update", compareVersions(st.latestVersion, r.arg(0)) > 0);
            d.addProperty("version", st.latestVersion);
            d.addProperty("desc", r.en() ? s(st.upgrade, "desc_en") : s(st.upgrade, "desc"));
            d.addProperty("download_url", WEB + "/download/cinemaapp_" + st.latestVersion + ".apk");
            return r.ok("", "", d);
        });

        srv.on("GET", "/download/*", r -> {
            String want = "cinemaapp_" + st.latestVersion + ".apk";
            if (!r.arg(0).equals(want)) return notFound(r);
            // Only the one file name built from st.latestVersion is served. Unless the store
            // already holds a package, the app's own build output is read from the target folder
            // on every request, so the download fails with an IOException when that file is
            // absent.
            return Reply.bytes("application/vnd.android.package-archive", st.apk != null ? st.apk : apk());
        });

        srv.on(null, "/api/idata/get_articles/*/*/*", r -> {
            r.check(st.cinemas.containsKey(r.arg(0)), 1, "影城不存在", "No such cinema");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject a : st.articles) {
                if (s(a, "cinema").equals(r.arg(0))) mine.add(a);
            }
            mine.sort(Comparator.comparingInt(a -> a.get("days_ago").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject a : page(mine, r.arg(1), r.arg(2))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", s(a, "id"));
                o.addProperty("title", r.en() ? s(a, "title_en") : s(a, "title"));
                o.addProperty("time", st.today.minusDays(a.get("days_ago").getAsInt()).format(Store.DAY));
                o.addProperty("desc", s(a, "desc"));
                o.addProperty("icon", IMG + "/icon/article_" + s(a, "id") + ".png");
                o.addProperty("link", WEB + "/app/page/article/" + s(a, "id"));
                list.add(o);
            }
            return r.ok("", "", listData(list, mine.size()));
        });

        srv.on(null, "/api/idata/add_suggestion", r -> {
            r.check(!r.p("content").isEmpty(), 1, "请填写意见内容", "Please write your suggestion");
            st.suggestions.add(r.p("email") + "|" + r.p("title") + "|" + r.p("content"));
            return r.ok("感谢您的反馈", "Thank you for your feedback", null);
        });

        srv.on(null, "/api/icinema/all", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : st.cinemas.values()) list.add(st.cinemaJson(c, r.p("longitude"), r.p("latitude")));
            return r.ok("", "", list);
        });

        srv.on(null, "/api/icinema/get_near_by", r -> {
            JsonObject best = null;
            double bestD = Double.MAX_VALUE;
            for (JsonObject c : st.cinemas.values()) {
                double d = Store.distance(c, r.p("longitude"), r.p("latitude"));
                if (d >= 0 && d < bestD) {
                    best = c;
                    bestD = d;
                }
            }
            if (best == null) best = st.cinemas.values().iterator().next();
            return r.ok("", "", st.cinemaJson(best, r.p("longitude"), r.p("latitude")));
        });

        srv.on(null, "/api/icinema/get_cinemas_in_citys", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject city : st.cities.values()) {
                List<JsonObject> in = new ArrayList<>();
                for (JsonObject c : st.cinemas.values()) {
                    if (s(c, "city").equals(s(city, "id"))) in.add(st.cinemaJson(c, r.p("longitude"), r.p("latitude")));
                }
                in.sort(Comparator.comparingDouble(c -> s(c, "distance").isEmpty() ? 0 : Double.parseDouble(s(c, "distance"))));
                JsonArray cs = new JsonArray();
                in.forEach(cs::add);
                JsonObject o = new JsonObject();
                o.addProperty("id", s(city, "id"));
                o.addProperty("name", s(city, "name"));
                o.add("cinemas", cs);
                out.add(o);
            }
            return r.ok("", "", out);
        });

        srv.on("GET", "/app/page/*", r -> {
            JsonArray p = st.pages.getAsJsonArray(r.arg(0));
            if (p == null) return notFound(r);
            return Reply.html(p.get(r.en() ? 1 : 0).getAsString(), "<p>" + p.get(2).getAsString() + "</p>");
        });

        srv.on("GET", "/app/page/cinema/*", r -> {
            JsonObject c = st.cinemas.get(r.arg(0));
            if (c == null) return notFound(r);
            return Reply.html(s(c, "name"), "<p>" + s(c, "address") + "</p><p>" + s(c, "phone_number") + "</p><p>"
                    + String.join(" ", featureNames(c)) + "</p>");
        });

        srv.on("GET", "/app/page/map/*", r -> {
            JsonObject c = st.cinemas.get(r.arg(0));
            if (c == null) return notFound(r);
            return Reply.html(s(c, "name"), "<p>" + s(c, "address") + "</p><p>" + s(c, "longitude") + ", "
                    + s(c, "latitude") + "</p>");
        });

        srv.on("GET", "/app/page/article/*", r -> {
            for (JsonObject a : st.articles) {
                if (s(a, "id").equals(r.arg(0))) {
                    return Reply.html(r.en() ? s(a, "title_en") : s(a, "title"), "<p>" + s(a, "content") + "</p>");
                }
            }
            return notFound(r);
        });
    }

    /** A served picture: an uploaded one by its path, or a drawn placeholder for any .png/.jpg. */
    static Reply picture(Req r) {
        byte[] up = r.store.uploads.get(r.path);
        if (up != null) return Reply.bytes(r.path.endsWith(".png") ? "image/png" : "image/jpeg", up);
        if (!r.method.equals("GET") || !(r.path.endsWith(".png") || r.path.endsWith(".jpg"))) return null;
        return Reply.bytes("image/png", Pictures.placeholder(r.path));
    }

    static Reply notFound(Req r) {
        Reply nf = Reply.bytes("text/plain; charset=utf-8", ("no such page: " + r.path).getBytes(StandardCharsets.UTF_8));
        nf.status = 404;
        return nf;
    }

    /** The items of a 1-based page of the given size. */
    static <T> List<T> page(List<T> all, String pageText, String sizeText) {
        int page, size;
        try {
            page = Math.max(1, Integer.parseInt(pageText));
            size = Math.max(1, Integer.parseInt(sizeText));
        } catch (NumberFormatException e) {
            throw new CinemaServer.Refused(1, "bad page");
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** {list, total} as the paged lists carry it. */
    static JsonObject listData(JsonArray list, int total) {
        JsonObject d = new JsonObject();
        d.add("list", list);
        d.addProperty("total", total);
        return d;
    }

    /** Compares dotted versions part by part as numbers. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(num(x, i), num(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private static List<String> featureNames(JsonObject c) {
        List<String> out = new ArrayList<>();
        c.getAsJsonArray("features").forEach(f -> out.add(f.getAsString()));
        return out;
    }

    /** The app's own package, as aapt builds it, stands in for the newer version's. */
    private static byte[] apk() throws IOException {
        return Files.readAllBytes(Paths.get("target/resources.ap_"));
    }
}
