/*
 * Holds the schedule reply: an envelope whose data lists one entry per date, each with that date's
 * sessions. Only the innermost session type is Serializable, so a single session can be handed to
 * another screen while the lists and the envelope cannot be serialized. Nothing is computed; all
 * prices and times stay text.
 */
package com.alnoren.model;

import java.io.Serializable;
import java.util.List;

/**
 * 影片排期bean
 */
public class YingpianPaiqi {

    /**
     * Null until set; each element pairs a date with its sessions.
     */
    private List<DataBean> data;
    private int error_code;
    private String msg;
    private int time;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    /**
     * The sessions of one date. Also built by the home screen as an empty placeholder.
     */
    public static class DataBean {

        private String date;
        /**
         * Null until set, as in an empty placeholder, so check it before looping over sessions.
         */
        private List<SessionsBean> sessions;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public List<SessionsBean> getSessions() {
            return sessions;
        }

        public void setSessions(List<SessionsBean> sessions) {
            this.sessions = sessions;
        }

        /**
         * One session. Serializable so it can be passed to the seat screen.
         */
        public static class SessionsBean implements Serializable {

            /**
             * Fixed at 1L so a session written and read by builds with differing fields still
             * matches by version; changing it makes reading an older stream throw
             * InvalidClassException.
             */
            private static final long serialVersionUID = 1L;

            /**
             * A boolean that reads false when never set, so a session without it counts as not on
             * sale.
             */
            private boolean on_sell;
            /**
             * Ids are text; compare them with equals, not ==.
             */
            private String cinema_id;
            private String session_id;
            /**
             * This session's own date, separate from the date on its parent DataBean.
             */
            private String date;
            /**
             * Times are "HH:mm..." text.
             */
            private String time;
            /**
             * Text like time; with the HH:mm prefix, time.substring(0, 5) turns "19:30:00" into
             * "19:30".
             */
            private String end_time;
            /**
             * Language type, screen name and screen number are all text; screen_number is not an
             * int, so compare it with equals.
             */
            private String language_type;
            private String screen_name;
            private String screen_number;
            /**
             * Prices are integer cents held as text; cheap_tiket is in yuan.
             */
            private String price_in_cents;
            /**
             * Both prices are cents in text: adult_price_in_cents "4500" is 45.00. To compare with
             * cheap_tiket, which is in yuan, scale by 100: "29" yuan is 2900 cents.
             */
            private String adult_price_in_cents;
            /**
             * 1 when a cheap ticket is offered.
             */
            private int cheap_tiket_available;
            /**
             * Read it together with cheap_tiket_available, whose value 1 marks an offer.
             */
            private String cheap_tiket;

            public boolean isOn_sell() {
                return on_sell;
            }

            public void setOn_sell(boolean on_sell) {
                this.on_sell = on_sell;
            }

            public String getCinema_id() {
                return cinema_id;
            }

            public void setCinema_id(String cinema_id) {
                this.cinema_id = cinema_id;
            }

            public String getSession_id() {
                return session_id;
            }

            public void setSession_id(String session_id) {
                this.session_id = session_id;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getLanguage_type() {
                return language_type;
            }

            public void setLanguage_type(String language_type) {
                this.language_type = language_type;
            }

            public String getScreen_name() {
                return screen_name;
            }

            public void setScreen_name(String screen_name) {
                this.screen_name = screen_name;
            }

            public String getScreen_number() {
                return screen_number;
            }

            public void setScreen_number(String screen_number) {
                this.screen_number = screen_number;
            }

            public String getPrice_in_cents() {
                return price_in_cents;
            }

            public void setPrice_in_cents(String price_in_cents) {
                this.price_in_cents = price_in_cents;
            }

            public String getAdult_price_in_cents() {
                return adult_price_in_cents;
            }

            public void setAdult_price_in_cents(String adult_price_in_cents) {
                this.adult_price_in_cents = adult_price_in_cents;
            }

            /**
             * An int flag, unlike the boolean on_sell, so test it with == 1 rather than as a
             * boolean.
             */
            public int getCheap_tiket_available() {
                return cheap_tiket_available;
            }

            public void setCheap_tiket_available(int cheap_tiket_available) {
                this.cheap_tiket_available = cheap_tiket_available;
            }

            public String getCheap_tiket() {
                return cheap_tiket;
            }

            public void setCheap_tiket(String cheap_tiket) {
                this.cheap_tiket = cheap_tiket;
            }
        }
    }
}
