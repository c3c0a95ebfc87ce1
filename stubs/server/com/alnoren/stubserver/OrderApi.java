/*
 * Registers the stub's ordering routes over the shared Store. use_vouchers parks the chosen
 * voucher codes on the member. add_tickets turns those codes and the picked seats into a new held
 * order, setting state "2" on any earlier held order. add_concessions edits the held order.
 * complete_order pays it from the card balance, marks its seats sold and its vouchers used.
 * refund_test_order reverses a paid order before the show starts.
 */
package com.alnoren.stubserver;

import com.alnoren.stubserver.CinemaServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static com.alnoren.stubserver.Store.s;

/**
 * Part of the stand-in for the cinema's server: seat plans, vouchers, locking seats into the
 * member's held order, concessions, paying from the balance, cancelling, refunds, and the ticket
 * and voucher lists.
 */
final class OrderApi {

    /** How long a use_vouchers choice waits for its add_tickets, in ms. */
    private static final long VOUCHER_WAIT = 120_000;

    private OrderApi() {
    }

    static void register(CinemaServer srv) {
        Store st = srv.store;

        srv.on(null, "/api/imovie/get_seat_plan/*/*", r -> {
            Store.Show sh = show(st, r);
            int rows = sh.screen.get("rows").getAsInt(), cols = sh.screen.get("cols").getAsInt();
            Set<String> taken = st.taken(sh);
            JsonArray seats = new JsonArray();
            // Positions count from the back row and the right end, as the app turns its map over:
            // row 1 then sits by the screen and seat 1 at the left.
            for (int pr = 0; pr < rows; pr++) {
                for (int pc = 0; pc < cols; pc++) {
                    int row = rows - 1 - pr, col = cols - 1 - pc;
                    String key = row + "-" + col;
                    JsonObject pos = new JsonObject();
                    pos.addProperty("row_index", pr);
                    pos.addProperty("column_index", pc);
                    JsonObject seat = new JsonObject();
                    seat.addProperty("id", key);
                    seat.add("position", pos);
                    seat.addProperty("status", taken.contains(key) ? 1 : 0);
                    seat.addProperty("row", String.valueOf(row + 1));
                    seat.addProperty("column", String.valueOf(col + 1));
                    seat.addProperty("positon_str", Store.seatLabel(key, r.en()));
                    seats.add(seat);
                }
            }
            JsonObject size = new JsonObject();
            size.addProperty("width", cols);
            size.addProperty("height", rows);
            JsonArray vouchers = new JsonArray();
            Store.Member m = r.memberOrNull();
            if (m != null) {
                for (Store.Voucher v : mine(st, m, OrderApi::available)) vouchers.add(voucherJson(r, v));
            }
            JsonObject d = new JsonObject();
            d.add("size", size);
            d.addProperty("price_in_cents", sh.price);
            d.add("seats", seats);
            d.add("avalible_voucher", vouchers);
            return r.ok("", "", d);
        });

        srv.on(null, "/api/ivoucher/use_vouchers", r -> {
            Store.Member m = r.member();
            List<String> codes = new ArrayList<>();
            for (JsonElement e : array(r, r.p("vouchers"))) codes.add(e.getAsString());
            r.check(!codes.isEmpty(), 6, "请选择优惠券", "Please choose a voucher");
            for (String code : codes) {
                Store.Voucher v = st.vouchers.get(code);
                r.check(v != null && m.id.equals(v.owner) && available(v), 6,
                        "优惠券" + code + "不可用", "Voucher " + code + " cannot be used");
            }
            m.pendingVouchers = codes;
            m.pendingVouchersAt = System.currentTimeMillis();
            return r.ok("优惠券已选用", "Voucher chosen", codes);
        });

        srv.on(null, "/api/iticket/add_tickets/*/*", r -> {
            Store.Member m = r.member();
            Store.Show sh = show(st, r);
            // Sales stop only once the show's start time has passed by this server's clock; there
            // is no earlier cut-off.
            r.check(LocalDateTime.of(sh.date, sh.time).isAfter(LocalDateTime.now()), 5,
                    "该场次已停止售票", "This session is no longer on sale");
            int rows = sh.screen.get("rows").getAsInt(), cols = sh.screen.get("cols").getAsInt();
            Set<String> picked = new LinkedHashSet<>();
            for (JsonElement e : array(r, r.p("selected_seats"))) {
                String key = seatKey(e, rows, cols);
                String[] rc = key == null ? null : key.split("-");
                r.check(rc != null && Integer.parseInt(rc[0]) < rows && Integer.parseInt(rc[1]) < cols, 5,
                        "座位不存在", "No such seat");
                picked.add(key);
            }
            r.check(!picked.isEmpty(), 5, "请选择座位", "Please pick your seats");
            int max = Integer.parseInt(s(st.config, "setting_ticket_count_per_order"));
            r.check(picked.size() <= max, 5, "每单最多" + max + "个座位", "At most " + max + " seats an order");
            Store.Order held = st.heldOrder(m);
            Set<String> taken = st.taken(sh);
            // The member's own held seats for this same show are released before the check, so
            // re-picking an overlapping set is not refused. Sold seats are then added back in.
            if (held != null && held.showId.equals(sh.id)) taken.removeAll(held.seats);
            taken.addAll(sh.sold);
            for (String key : picked) {
                r.check(!taken.contains(key), 5, Store.seatLabel(key, false) + "已被占用，请重新选座",
                        Store.seatLabel(key, true) + " is taken, please pick again");
            }
            if (held != null) held.state = "2";
            Store.Order o = new Store.Order();
            o.id = String.valueOf(st.nextOrder++);
            o.memberId = m.id;
            o.showId = sh.id;
            o.created = System.currentTimeMillis();
            o.seats.addAll(picked);
            // Vouchers chosen more than VOUCHER_WAIT (120 s) before this call are dropped, and any
            // that are no longer available are skipped. The pending list is cleared either way.
            if (System.currentTimeMillis() - m.pendingVouchersAt < VOUCHER_WAIT) {
                for (String code : m.pendingVouchers) {
                    if (available(st.vouchers.get(code))) o.vouchers.add(code);
                }
            }
            m.pendingVouchers = new ArrayList<>();
            st.orders.put(o.id, o);
            JsonObject d = new JsonObject();
            d.addProperty("order_id", o.id);
            d.addProperty("concessions", st.concessions.getOrDefault(sh.cinemaId, new ArrayList<>()).size());
            return r.ok("锁座成功", "Seats locked", d);
        });

        srv.on(null, "/api/imovie/get_concession_items/*", r -> {
            r.check(st.cinemas.containsKey(r.arg(0)), 1, "影城不存在", "No such cinema");
            JsonArray list = new JsonArray();
            for (JsonObject c : st.concessions.getOrDefault(r.arg(0), new ArrayList<>())) {
                JsonObject o = new JsonObject();
                o.addProperty("item_id", s(c, "item_id"));
                o.addProperty("title", r.en() ? s(c, "title_en") : s(c, "title"));
                o.addProperty("price_in_cents", c.get("price_in_cents").getAsInt());
                o.addProperty("image", s(c, "image"));
                list.add(o);
            }
            return r.ok("", "", list);
        });

        srv.on(null, "/api/iticket/add_concessions/*/*", r -> {
            Store.Member m = r.member();
            Store.Show sh = show(st, r);
            Store.Order o = st.heldOrder(m);
            r.check(o != null && o.showId.equals(sh.id), 7, "没有待支付的订单", "No order is waiting");
            List<String[]> wanted = new ArrayList<>();
            for (JsonElement e : array(r, r.p("concessions"))) {
                JsonObject c = e.getAsJsonObject();
                String item = s(c, "item_id");
                int qty = c.has("qty") ? c.get("qty").getAsInt() : 0;
                r.check(st.concessionPrice(sh, item) >= 0, 1, "卖品不存在", "No such item");
                r.check(qty >= 0 && qty <= 99, 1, "数量不正确", "Bad quantity");
                wanted.add(new String[]{item, String.valueOf(qty)});
            }
            for (String[] w : wanted) {
                if (w[1].equals("0")) o.concessions.remove(w[0]);
                else o.concessions.put(w[0], Integer.parseInt(w[1]));
            }
            return r.ok("卖品已添加", "Concessions added", st.orderJson(o, r.en()));
        });

        srv.on(null, "/api/iticket/get_current_order", r -> {
            Store.Order o = st.heldOrder(r.member());
            r.check(o != null, 7, "没有待支付的订单", "No order is waiting");
            return r.ok("", "", st.orderJson(o, r.en()));
        });

        srv.on(null, "/api/iticket/complete_order", r -> {
            Store.Member m = r.member();
            Store.Order o = st.heldOrder(m);
            r.check(o != null, 7, "订单已超时或不存在，请重新选座",
                    "The order timed out or is gone, please pick seats again");
            int total = st.total(o);
            r.check(st.card(m).balance >= total, 21, "余额不足，请先充值", "Balance too low, please recharge");
            st.book(m, -total, "购票", "Tickets");
            o.paid = total;
            o.state = "0";
            // The booking id is derived in the stub from the order id times 7919, plus a random
            // number below 7919, taken mod 10^8 and zero-padded to eight digits. For example,
            // order 12 with random 0 gives 95028, shown as "00095028".
            o.bookingId = String.format("%08d", (Long.parseLong(o.id) * 7919 + st.random.nextInt(7919)) % 100000000);
            st.shows.get(o.showId).sold.addAll(o.seats);
            for (String code : o.vouchers) {
                Store.Voucher v = st.vouchers.get(code);
                v.used = true;
                v.usedAt = LocalDateTime.now();
            }
            m.point += total / 100;
            return r.ok("支付成功", "Paid", o.id);
        });

        srv.on(null, "/api/iticket/cancel_order", r -> {
            Store.Order o = st.heldOrder(r.member());
            r.check(o != null, 7, "没有需要取消的订单", "No order to cancel");
            o.state = "2";
            return r.ok("订单已取消", "Order cancelled", o.id);
        });

        srv.on(null, "/api/iticket/get_order/*", r -> r.ok("", "", st.orderJson(ownOrder(st, r), r.en())));

        srv.on(null, "/api/iticket/refund_test_order/*", r -> {
            Store.Member m = r.member();
            Store.Order o = ownOrder(st, r);
            Store.Show sh = st.shows.get(o.showId);
            r.check(o.state.equals("0"), 8, "该订单不能退票", "This order cannot be refunded");
            r.check(LocalDateTime.of(sh.date, sh.time).isAfter(LocalDateTime.now()), 8,
                    "影片已开场，不能退票", "The session has started");
            st.book(m, o.paid, "退票", "Refund");
            // Points are taken back as paid/100, floored at zero. The whole paid sum returns to
            // the balance.
            m.point = Math.max(0, m.point - o.paid / 100);
            sh.sold.removeAll(o.seats);
            for (String code : o.vouchers) st.vouchers.get(code).used = false;
            o.state = "3";
            return r.ok("退票成功，" + Store.yuan(o.paid) + "元已退回余额",
                    "Refunded " + Store.yuan(o.paid) + " yuan to the balance", o.id);
        });

        srv.on(null, "/api/iaccount/get_history/*/*", r -> {
            Store.Member m = r.member();
            List<Store.Order> done = new ArrayList<>();
            for (Store.Order o : st.orders.values()) {
                if (o.memberId.equals(m.id) && (o.state.equals("0") || o.state.equals("3"))) done.add(0, o);
            }
            JsonArray list = new JsonArray();
            for (Store.Order o : InfoApi.page(done, r.arg(0), r.arg(1))) list.add(st.orderJson(o, r.en()));
            return r.ok("", "", InfoApi.listData(list, done.size()));
        });

        srv.on(null, "/api/ivoucher/get_vouchers_available/*/*", r -> voucherPage(st, r, OrderApi::available));
        srv.on(null, "/api/ivoucher/get_vouchers_redeem_list/*/*", r -> voucherPage(st, r, v -> v.used));
        srv.on(null, "/api/ivoucher/get_vouchers_expired_list/*/*", r -> voucherPage(st, r, OrderApi::expired));

        srv.on(null, "/api/ivoucher/add_voucher", r -> {
            Store.Member m = r.member();
            Store.Voucher v = st.vouchers.get(r.p("voucher_code").toUpperCase());
            r.check(v != null, 6, "优惠券不存在", "No such voucher");
            r.check(!m.id.equals(v.owner), 6, "您已添加过该优惠券", "You already have this voucher");
            r.check(v.owner == null, 6, "该优惠券已被领取", "This voucher is already taken");
            r.check(!expired(v), 6, "该优惠券已过期", "This voucher has expired");
            v.owner = m.id;
            v.added = LocalDateTime.now();
            return r.ok("优惠券添加成功", "Voucher added", voucherJson(r, v));
        });
    }

    static boolean available(Store.Voucher v) {
        return v != null && !v.used && !v.expire.isBefore(LocalDate.now());
    }

    static boolean expired(Store.Voucher v) {
        return !v.used && v.expire.isBefore(LocalDate.now());
    }

    private static List<Store.Voucher> mine(Store st, Store.Member m, Predicate<Store.Voucher> which) {
        List<Store.Voucher> out = new ArrayList<>();
        for (Store.Voucher v : st.vouchers.values()) {
            if (m.id.equals(v.owner) && which.test(v)) out.add(v);
        }
        out.sort(Comparator.comparing((Store.Voucher v) -> v.expire));
        return out;
    }

    private static CinemaServer.Reply voucherPage(Store st, Req r, Predicate<Store.Voucher> which) {
        List<Store.Voucher> all = mine(st, r.member(), which);
        JsonArray list = new JsonArray();
        for (Store.Voucher v : InfoApi.page(all, r.arg(0), r.arg(1))) list.add(voucherJson(r, v));
        return r.ok("", "", InfoApi.listData(list, all.size()));
    }

    /** A voucher as the lists and the seat plan carry it; state "0" usable, "1" used, "2" expired. */
    static JsonObject voucherJson(Req r, Store.Voucher v) {
        JsonObject o = new JsonObject();
        o.addProperty("code", v.code);
        o.addProperty("typename", r.en() ? v.typenameEn : v.typename);
        o.addProperty("type", v.type);
        o.addProperty("voucher_type", v.voucherType);
        o.addProperty("value", String.valueOf(v.value));
        o.addProperty("expire", v.expire.format(Store.DAY));
        o.addProperty("state", v.used ? "1" : expired(v) ? "2" : "0");
        LocalDateTime t = v.used && v.usedAt != null ? v.usedAt : v.added;
        o.addProperty("time", t == null ? "" : t.format(Store.MINUTE));
        return o;
    }

    /** The show named by the path's cinema and session ids. */
    private static Store.Show show(Store st, Req r) {
        Store.Show sh = st.shows.get(r.arg(1));
        r.check(sh != null && sh.cinemaId.equals(r.arg(0)), 1, "场次不存在", "No such session");
        return sh;
    }

    private static Store.Order ownOrder(Store st, Req r) {
        Store.Member m = r.member();
        Store.Order o = st.orders.get(r.arg(0));
        r.check(o != null && o.memberId.equals(m.id), 7, "订单不存在", "No such order");
        return o;
    }

    /** A seat's "row-col" key from its position (counted from the back and the right), or from its id. */
    private static String seatKey(JsonElement e, int rows, int cols) {
        if (!e.isJsonObject()) return null;
        JsonObject seat = e.getAsJsonObject();
        if (seat.has("position") && seat.get("position").isJsonObject()) {
            JsonObject p = seat.getAsJsonObject("position");
            if (p.has("row_index") && p.has("column_index")) {
                int row = rows - 1 - p.get("row_index").getAsInt(), col = cols - 1 - p.get("column_index").getAsInt();
                return row < 0 || col < 0 ? null : row + "-" + col;
            }
        }
        String id = s(seat, "id");
        return id.matches("\\d+-\\d+") ? id : null;
    }

    /** A form field holding a JSON array. */
    private static JsonArray array(Req r, String text) {
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // falls through to the refusal
        }
        throw new CinemaServer.Refused(1, r.t("请求数据不正确", "Bad request data"));
    }
}
