/*
 * Models the order reply: an envelope whose data holds the order's cinema id, pickup code, movie
 * name, session, ticket list, concession list and amounts. The nested beans mirror that nesting,
 * each holding only text fields, and nothing is computed, so formatting seats or prices falls to
 * the caller.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 完成订单bean
 */
public class WangchendindanBean {

    /**
     * Null until set, and every order field is reached through it, so test it first.
     */
    private DataBean data;
    private int error_code;
    private String msg;
    private int time;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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
     * A paid order as get_order returns it.
     */
    public static class DataBean {

        private String cinema_id;
        /**
         * The pickup code.
         */
        private String vista_booking_id;
        private String movie_name;
        /**
         * Date and time are kept apart as separate strings; nothing here joins or parses them.
         */
        private SessionBean session;
        /**
         * Lists are null until set and may hold any number of entries, each ticket being one row
         * and seat, so handle null and empty before looping.
         */
        private List<TicketsBean> tickets;
        /**
         * Each entry carries only a title, so the quantity or price of a concession isn't
         * available from this reply.
         */
        private List<ConcessionsBean> concessions;
        /**
         * Amounts are integer cents held as text; value is the order total.
         */
        private String booking_fee_value_cents;
        /**
         * Parse both before arithmetic: booking_fee_value_cents "300" is 3.00 and value "7100" is
         * 71.00; integer division and remainder by 100 give the yuan and cent parts, 7100 / 100 =
         * 71 and 7100 % 100 = 0.
         */
        private String value;

        public String getCinema_id() {
            return cinema_id;
        }

        public void setCinema_id(String cinema_id) {
            this.cinema_id = cinema_id;
        }

        public String getVista_booking_id() {
            return vista_booking_id;
        }

        public void setVista_booking_id(String vista_booking_id) {
            this.vista_booking_id = vista_booking_id;
        }

        public String getMovie_name() {
            return movie_name;
        }

        public void setMovie_name(String movie_name) {
            this.movie_name = movie_name;
        }

        public SessionBean getSession() {
            return session;
        }

        public void setSession(SessionBean session) {
            this.session = session;
        }

        public List<TicketsBean> getTickets() {
            return tickets;
        }

        public void setTickets(List<TicketsBean> tickets) {
            this.tickets = tickets;
        }

        public List<ConcessionsBean> getConcessions() {
            return concessions;
        }

        public void setConcessions(List<ConcessionsBean> concessions) {
            this.concessions = concessions;
        }

        public String getBooking_fee_value_cents() {
            return booking_fee_value_cents;
        }

        public void setBooking_fee_value_cents(String booking_fee_value_cents) {
            this.booking_fee_value_cents = booking_fee_value_cents;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public static class SessionBean {

            private String screen_name;
            /**
             * Both are plain text in whatever form the reply uses; parse them before comparing.
             */
            private String date;
            private String time;

            public String getScreen_name() {
                return screen_name;
            }

            public void setScreen_name(String screen_name) {
                this.screen_name = screen_name;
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
        }

        public static class TicketsBean {

            /**
             * Row and seat are text, so a label such as row "5", seat "12" is built by
             * concatenation, not arithmetic.
             */
            private String row;
            private String seat;

            public String getRow() {
                return row;
            }

            public void setRow(String row) {
                this.row = row;
            }

            public String getSeat() {
                return seat;
            }

            public void setSeat(String seat) {
                this.seat = seat;
            }
        }

        public static class ConcessionsBean {

            private String title;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
