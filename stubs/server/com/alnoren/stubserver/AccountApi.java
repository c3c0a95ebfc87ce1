/*
 * Account routes of the cinema server imitation are registered on the server's route list. Each
 * handler reads request fields through Req.p, refuses through Req.check with a code and a
 * two-language message, and changes the shared Store (members, cards, SMS codes, recharge orders)
 * in place. Dispatch runs each handler while holding the store's lock.
 */
package com.alnoren.stubserver;

import com.alnoren.stubserver.CinemaServer.Reply;
import com.alnoren.stubserver.CinemaServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;

import static com.alnoren.stubserver.Store.s;

/**
 * Part of the stand-in for the cinema's server: picture captcha and SMS codes, registration,
 * login and logout, the account and its profile, passwords, avatar, check-in, renewal,
 * recharge orders and the bill.
 */
final class AccountApi {

    private AccountApi() {
    }

    static void register(CinemaServer srv) {
        Store st = srv.store;

        srv.on("GET", "/api/isecurity/captcha", r -> {
            String code = String.format("%04d", st.random.nextInt(10000));
            r.session.captcha = code;
            st.captcha = code;
            return Reply.bytes("image/png", Pictures.captcha(code, st.random));
        });

        srv.on(null, "/api/isecurity/send_sms_captcha", r -> {
            String mobile = r.p("mobile"), code = r.p("code");
            String expected = r.session.captcha;
            r.session.captcha = null;
            r.check(mobile.matches("1\\d{10}"), 1, "请输入正确的手机号", "Please enter a valid mobile number");
            r.check(expected != null && expected.equalsIgnoreCase(code), 4, "图形验证码错误", "Wrong picture code");
            r.check(md5(code + mobile).equalsIgnoreCase(r.p("c")), 4, "请求校验失败", "Request check failed");
            return sendSms(st, r, mobile);
        });

        srv.on(null, "/api/isecurity/sms_captcha", r -> {
            r.check(r.p("mobile").matches("1\\d{10}"), 1, "请输入正确的手机号", "Please enter a valid mobile number");
            return sendSms(st, r, r.p("mobile"));
        });

        srv.on(null, "/api/iregister/create_member/*", r -> {
            r.check(st.cinemas.containsKey(r.arg(0)), 1, "请选择影城", "Please choose a cinema");
            checkNewMember(st, r);
            Store.Card card = new Store.Card();
            card.number = String.valueOf(st.nextCard++);
            card.expiry = LocalDate.now().plusDays(st.settings.get("renew_days").getAsInt());
            st.cards.put(card.number, card);
            Store.Member m = newMember(st, r, card, r.arg(0));
            return r.ok("注册成功，会员卡号" + m.cardNumber, "Registered, card number " + m.cardNumber,
                    st.accountJson(m));
        });

        srv.on(null, "/api/iregister/create_member_with_card", r -> {
            Store.Card card = st.cards.get(r.p("card_number"));
            r.check(card != null, 5, "会员卡不存在", "No such member card");
            r.check(card.memberId == null, 5, "该会员卡已绑定", "This card is already bound");
            checkNewMember(st, r);
            Store.Member m = newMember(st, r, card, defaultCinema(st));
            return r.ok("注册成功", "Registered", st.accountJson(m));
        });

        srv.on(null, "/api/iaccount/login", r -> {
            Store.Member m = st.memberBy(r.p("username"));
            r.check(m != null && m.password.equals(r.query.getOrDefault("password", "")), 3,
                    "用户名或密码错误", "Wrong user name or password");
            r.session.memberId = m.id;
            return r.ok("登录成功", "Logged in", st.accountJson(m));
        });

        srv.on(null, "/api/iaccount/is_login", r -> r.ok("", "", r.memberOrNull() != null));

        srv.on(null, "/api/iaccount/logout", r -> {
            r.session.memberId = null;
            return r.ok("已退出登录", "Logged out", null);
        });

        srv.on(null, "/api/iaccount/get_account/*", r -> r.ok("", "", st.accountJson(r.member())));

        srv.on(null, "/api/iaccount/update_account", r -> {
            Store.Member m = r.member();
            int changed = 0;
            for (String key : new String[]{"gender", "date_of_birth", "job", "house_hold_income", "marital_status",
                    "education_level", "cinema", "nick_name", "national_id"}) {
                if (!r.query.containsKey(key) && !r.form.containsKey(key)) continue;
                setField(st, r, m, key, r.p(key));
                changed++;
            }
            r.check(changed > 0, 1, "没有可修改的资料", "Nothing to change");
            return r.ok("修改成功", "Saved", st.accountJson(m));
        });

        srv.on(null, "/api/iaccount/update_password", r -> {
            Store.Member m = r.member();
            checkPassword(r, r.query.getOrDefault("new_password", ""));
            m.password = r.query.get("new_password");
            return r.ok("密码修改成功", "Password changed", null);
        });

        srv.on(null, "/api/iaccount/reset_password", r -> {
            Store.Member m = st.memberBy(r.p("card_number"));
            r.check(m != null, 5, "会员卡号不存在", "No such member card");
            r.check(st.smsMatches(m.mobile, r.p("security_code")), 4, "短信验证码错误", "Wrong SMS code");
            checkPassword(r, r.query.getOrDefault("new_password", ""));
            m.password = r.query.get("new_password");
            st.smsSpent.add(m.mobile);
            return r.ok("密码已重置，请重新登录", "Password reset, please log in", null);
        });

        srv.on(null, "/api/iaccount/update_cinema/*", r -> {
            Store.Member m = r.member();
            r.check(st.cinemas.containsKey(r.arg(0)), 1, "影城不存在", "No such cinema");
            m.cinemaId = r.arg(0);
            return r.ok("常去影城已更换", "Usual cinema changed", true);
        });

        srv.on("POST", "/api/iaccount/upload_avatar", r -> {
            Store.Member m = r.member();
            CinemaServer.Part file = null;
            for (CinemaServer.Part p : r.files.values()) {
                if (p.bytes.length > 0) file = p;
            }
            r.check(file != null, 1, "请选择图片", "Please choose a picture");
            boolean png = file.bytes.length > 4 && file.bytes[1] == 'P' && file.bytes[2] == 'N' && file.bytes[3] == 'G';
            String path = "/avatar/" + m.id + "_" + (st.uploads.size() + 1) + (png ? ".png" : ".jpg");
            st.uploads.put(path, file.bytes);
            m.avatar = "http://img.cinema.example" + path;
            JsonObject d = new JsonObject();
            d.addProperty("avatar", m.avatar);
            return r.ok("头像已更新", "Avatar updated", d);
        });

        srv.on(null, "/api/iaccount/book_in", r -> {
            Store.Member m = r.member();
            LocalDate today = LocalDate.now();
            r.check(!today.equals(m.lastCheckIn), 30, "今天已经签到过了", "Already checked in today");
            m.streak = today.minusDays(1).equals(m.lastCheckIn) ? m.streak + 1 : 1;
            m.maxStreak = Math.max(m.maxStreak, m.streak);
            m.lastCheckIn = today;
            int points = st.settings.get("check_in_points").getAsInt();
            m.point += points;
            JsonObject d = checkInJson(m);
            d.addProperty("state", true);
            d.addProperty("point", m.point);
            return r.ok("签到成功，获得" + points + "积分", "Checked in, " + points + " points added", d);
        });

        srv.on(null, "/api/iaccount/check_today_book_in", r -> r.ok("", "", checkInJson(r.member())));

        srv.on(null, "/api/iaccount/renewals", r -> {
            Store.Member m = r.member();
            Store.Card card = st.card(m);
            LocalDate today = LocalDate.now();
            r.check(ChronoUnit.DAYS.between(today, card.expiry) <= 30, 1,
                    "会员有效期超过30天，暂不需要续费", "Renewal opens 30 days before expiry");
            int fee = st.settings.get("renew_money").getAsInt();
            r.check(card.balance >= fee, 21, "余额不足，请先充值", "Balance too low, please recharge");
            card.expiry = (card.expiry.isBefore(today) ? today : card.expiry).plusDays(st.settings.get("renew_days").getAsInt());
            st.book(m, -fee, "会员续费", "Renewal");
            return r.ok("续费成功，有效期至" + card.expiry.format(Store.DAY),
                    "Renewed until " + card.expiry.format(Store.DAY), st.accountJson(m));
        });

        srv.on(null, "/api/iaccount/recharge", r -> {
            Store.Member m = r.member();
            r.check(!r.p("type").isEmpty(), 1, "请选择支付方式", "Please choose a payment type");
            int cents;
            try {
                // in fen, as every amount the app exchanges (ChongZhiActivity sends yuan * 100)
                cents = Integer.parseInt(r.p("money"));
            } catch (NumberFormatException e) {
                cents = 0;
            }
            int min = Integer.parseInt(s(st.config, "setting_recharge_start")) * 100;
            r.check(cents >= min, 1, "充值金额不能少于" + Store.yuan(min) + "元",
                    "The least recharge is " + Store.yuan(min) + " yuan");
            Store.Recharge rc = new Store.Recharge();
            rc.id = "R" + st.nextRecharge++;
            rc.memberId = m.id;
            rc.type = r.p("type");
            rc.cents = cents;
            st.recharges.put(rc.id, rc);
            JsonObject d = new JsonObject();
            d.addProperty("order_id", rc.id);
            d.addProperty("money", cents);
            // Unlike a WeChat Pay prepay order, which the payment service issues, these payment
            // fields are fixed or made up here. The sign below is only an upper-case MD5 of the
            // order id, amount and nonce, not a signature made with a merchant key.
            d.addProperty("appid", "wx-stand-in");
            d.addProperty("partnerid", "1900000001");
            d.addProperty("prepayid", "prepay-" + rc.id);
            d.addProperty("noncestr", Long.toHexString(st.random.nextLong()));
            d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("package", "Sign=WXPay");
            d.addProperty("sign", md5(rc.id + cents + s(d, "noncestr")).toUpperCase());
            return r.ok("充值订单已生成", "Recharge order made", d);
        });

        srv.on(null, "/api/ipayment/check_payment/*", r -> {
            Store.Member m = r.member();
            Store.Recharge rc = st.recharges.get(r.arg(0));
            r.check(rc != null && rc.memberId.equals(m.id), 1, "订单不存在", "No such order");
            JsonObject d = new JsonObject();
            d.addProperty("order_id", rc.id);
            d.addProperty("paid", rc.paid);
            d.addProperty("money", rc.cents);
            return r.ok(rc.paid ? "支付成功" : "尚未支付", rc.paid ? "Paid" : "Not paid yet", d);
        });

        srv.on(null, "/api/iaccount/get_transactions", r -> {
            Store.Member m = r.member();
            JsonArray list = new JsonArray();
            for (Store.Txn t : m.txns) {
                JsonArray line = new JsonArray();
                line.add(pair(r.t("类型", "Type"), r.en() ? t.en : t.zh));
                line.add(pair(r.t("金额", "Amount"), (t.amount > 0 ? "+" : "") + Store.yuan(t.amount)));
                line.add(pair(r.t("余额", "Balance"), Store.yuan(t.balance)));
                line.add(pair(r.t("时间", "Time"), t.time.format(Store.MINUTE)));
                list.add(line);
            }
            return r.ok("", "", InfoApi.listData(list, list.size()));
        });
    }

    private static Reply sendSms(Store st, Req r, String mobile) {
        String sms = String.format("%06d", st.random.nextInt(1000000));
        // Unlike a real SMS service, nothing is delivered to a phone. The six-digit code is only
        // kept in the store under the mobile, replacing any earlier code, and can be read back
        // through CinemaServer.smsCode.
        st.sms.put(mobile, sms);
        st.smsSpent.remove(mobile);
        return r.ok("验证码已发送", "Code sent", null);
    }

    /** Refuses a registration whose phone, name, password or SMS code does not do. */
    private static void checkNewMember(Store st, Req r) {
        String mobile = r.p("mobile"), username = r.p("username");
        r.check(mobile.matches("1\\d{10}"), 1, "请输入正确的手机号", "Please enter a valid mobile number");
        r.check(st.memberBy(mobile) == null, 2001, "该手机号已注册", "This mobile number is already registered");
        r.check(!username.isEmpty(), 1, "请输入用户名", "Please enter a user name");
        r.check(st.memberBy(username) == null, 2002, "用户名已被使用", "This user name is taken");
        checkPassword(r, r.query.getOrDefault("password", ""));
        r.check(st.smsMatches(mobile, r.p("security_code")), 4, "短信验证码错误", "Wrong SMS code");
    }

    private static Store.Member newMember(Store st, Req r, Store.Card card, String cinema) {
        Store.Member m = new Store.Member();
        m.id = String.valueOf(st.nextMember++);
        m.username = r.p("username");
        m.nickName = m.username;
        m.password = r.query.get("password");
        m.mobile = r.p("mobile");
        m.cardNumber = card.number;
        m.cinemaId = cinema;
        card.memberId = m.id;
        st.members.put(m.id, m);
        st.smsSpent.add(m.mobile);
        return m;
    }

    private static void checkPassword(Req r, String password) {
        r.check(password.length() >= 6, 1, "密码至少6位", "The password needs at least 6 characters");
    }

    /** The first cinema of city "1". */
    static String defaultCinema(Store st) {
        for (JsonObject c : st.cinemas.values()) {
            if (s(c, "city").equals("1")) return s(c, "id");
        }
        return st.cinemas.keySet().iterator().next();
    }

    /** Sets one profile field after checking its value. */
    private static void setField(Store st, Req r, Store.Member m, String key, String v) {
        switch (key) {
            case "gender":
                r.check(v.equals("M") || v.equals("F"), 1, "性别不正确", "Bad gender");
                m.gender = v;
                break;
            case "date_of_birth":
                try {
                    r.check(!LocalDate.parse(v).isAfter(LocalDate.now()), 1, "生日不正确", "Bad birthday");
                } catch (DateTimeParseException e) {
                    r.check(false, 1, "生日不正确", "Bad birthday");
                }
                m.dateOfBirth = v;
                break;
            case "job":
                r.check(v.matches("\\d{1,2}"), 1, "职业不正确", "Bad job");
                m.job = v;
                break;
            case "house_hold_income":
                r.check(v.matches("[0-5]"), 1, "收入不正确", "Bad income");
                m.income = v;
                break;
            case "marital_status":
                r.check(v.matches("[0-2]"), 1, "婚姻状况不正确", "Bad marital status");
                m.marital = v;
                break;
            case "education_level":
                r.check(v.matches("[0-5]"), 1, "学历不正确", "Bad education level");
                m.education = v;
                break;
            case "cinema":
                r.check(st.cinemas.containsKey(v), 1, "影城不存在", "No such cinema");
                m.cinemaId = v;
                break;
            case "nick_name":
                r.check(!v.isEmpty() && v.length() <= 20, 1, "昵称为1到20个字", "The nickname takes 1 to 20 characters");
                m.nickName = v;
                break;
            default:
                r.check(v.matches("\\d{15}|\\d{17}[0-9Xx]"), 1, "身份证号不正确", "Bad ID number");
                m.nationalId = v;
        }
    }

    private static JsonObject checkInJson(Store.Member m) {
        JsonObject d = new JsonObject();
        boolean today = LocalDate.now().equals(m.lastCheckIn);
        boolean running = today || LocalDate.now().minusDays(1).equals(m.lastCheckIn);
        d.addProperty("today", today);
        d.addProperty("current_days", running ? m.streak : 0);
        d.addProperty("max_days", m.maxStreak);
        return d;
    }

    private static JsonObject pair(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    /** Lower-case hex MD5 of the UTF-8 text. */
    static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
