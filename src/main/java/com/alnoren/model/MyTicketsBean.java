/*
 * Holds one page of the member's orders from the server: the common envelope of error code,
 * message and time, with data wrapping a list of orders. Each order carries film and cinema
 * fields, amounts, a booking id, a state code, a session and lists of tickets and concessions.
 * Orders and their parts are Parcelable: writeToParcel writes each field in a fixed order and the
 * Parcel constructor reads them back in that same order, with nested parts delegated to their own
 * CREATOR fields. All values are text.
 */
package com.alnoren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 我的电影票bean
 */
public class MyTicketsBean {

    /**
     * null when the JSON has no data object.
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
     * One page of the member's orders.
     */
    public static class DataBean {

        /**
         * null when the JSON has no list field.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One order. Parcelable, with its session, tickets and concessions, so it can be
         * passed to the ticket detail screen.
         */
        public static class ListBean implements Parcelable {

            private String movie_name;
            private String movie_thumbnail;
            private String movie_score;
            private String movie_launch_time;
            private String cinema_id;
            private String cinema_name;
            /**
             * Amounts are integer cents held as text.
             */
            private String value;
            /**
             * Same cents rule: "1200" is 12.00, parsed with Integer.parseInt before dividing by
             * 100.
             */
            private String booking_fee_value_cents;
            private String vista_booking_id;
            /**
             * "0" success, "1" not completed, "2" failed, "3" refunded.
             */
            private String state;
            /**
             * May be null; writeParcelable and readParcelable carry a null session through the
             * parcel as null.
             */
            private SessionBean session;
            private List<TicketsBean> tickets;
            private List<ConcessionsBean> concessions;

            /**
             * No-argument constructor for JSON parsing and setters; the Parcel constructor below
             * serves CREATOR alone.
             */
            public ListBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: ten strings, then the
             * session, then the tickets and concessions lists. A Parcel has no field names, so
             * swapping two lines in one method but not the other silently puts values in the wrong
             * fields.
             */
            protected ListBean(Parcel in) {
                movie_name = in.readString();
                movie_thumbnail = in.readString();
                movie_score = in.readString();
                movie_launch_time = in.readString();
                cinema_id = in.readString();
                cinema_name = in.readString();
                value = in.readString();
                booking_fee_value_cents = in.readString();
                vista_booking_id = in.readString();
                // state comes back as the same text code, e.g. "3" for refunded, so comparisons
                // after unparceling work as before.
                state = in.readString();
                // The SessionBean class loader lets the Parcel find SessionBean by the class name
                // writeParcelable stored ahead of it.
                session = in.readParcelable(SessionBean.class.getClassLoader());
                // Uses the element type's CREATOR to rebuild each ticket; a null list written by
                // writeTypedList comes back null rather than empty.
                tickets = in.createTypedArrayList(TicketsBean.CREATOR);
                // Concessions use ConcessionsBean.CREATOR, so each element is rebuilt by the
                // ConcessionsBean Parcel constructor.
                concessions = in.createTypedArrayList(ConcessionsBean.CREATOR);
            }

            public String getMovie_name() {
                return movie_name;
            }

            public void setMovie_name(String movie_name) {
                this.movie_name = movie_name;
            }

            public String getMovie_thumbnail() {
                return movie_thumbnail;
            }

            public void setMovie_thumbnail(String movie_thumbnail) {
                this.movie_thumbnail = movie_thumbnail;
            }

            public String getMovie_score() {
                return movie_score;
            }

            public void setMovie_score(String movie_score) {
                this.movie_score = movie_score;
            }

            public String getMovie_launch_time() {
                return movie_launch_time;
            }

            public void setMovie_launch_time(String movie_launch_time) {
                this.movie_launch_time = movie_launch_time;
            }

            public String getCinema_id() {
                return cinema_id;
            }

            public void setCinema_id(String cinema_id) {
                this.cinema_id = cinema_id;
            }

            public String getCinema_name() {
                return cinema_name;
            }

            public void setCinema_name(String cinema_name) {
                this.cinema_name = cinema_name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getBooking_fee_value_cents() {
                return booking_fee_value_cents;
            }

            public void setBooking_fee_value_cents(String booking_fee_value_cents) {
                this.booking_fee_value_cents = booking_fee_value_cents;
            }

            public String getVista_booking_id() {
                return vista_booking_id;
            }

            public void setVista_booking_id(String vista_booking_id) {
                this.vista_booking_id = vista_booking_id;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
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

            @Override
            public int describeContents() {
                // 0 because no file descriptors are held anywhere in the order.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // The ten strings go first, in the same order the Parcel constructor reads them;
                // writeString accepts null.
                dest.writeString(movie_name);
                dest.writeString(movie_thumbnail);
                dest.writeString(movie_score);
                dest.writeString(movie_launch_time);
                dest.writeString(cinema_id);
                dest.writeString(cinema_name);
                dest.writeString(value);
                dest.writeString(booking_fee_value_cents);
                dest.writeString(vista_booking_id);
                dest.writeString(state);
                // writeParcelable stores the class name and then calls the session's own
                // writeToParcel, which is why the read side needs a class loader.
                dest.writeParcelable(session, flags);
                // writeTypedList writes a count and then each element without its class name,
                // matching createTypedArrayList with the element CREATOR on the read side; a null
                // list is written as count -1.
                dest.writeTypedList(tickets);
                // Concessions last, so the Parcel constructor must read them after tickets.
                dest.writeTypedList(concessions);
            }

            /**
             * Android looks up this static field by the exact name CREATOR; it is how a ListBean
             * is rebuilt from an Intent or Bundle.
             */
            public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
                @Override
                public ListBean createFromParcel(Parcel in) {
                    return new ListBean(in);
                }

                @Override
                public ListBean[] newArray(int size) {
                    // An array of nulls of the requested length for the Parcel to fill.
                    return new ListBean[size];
                }
            };

            /**
             * Date, start time, end time and screen of the showing, all as text in the server's
             * format.
             */
            public static class SessionBean implements Parcelable {

                private String date;
                private String time;
                private String end_time;
                private String screen_name;

                /**
                 * No-argument constructor for JSON parsing and setters.
                 */
                public SessionBean() {
                }

                /**
                 * Reads the four strings in the order writeToParcel writes them: date, time,
                 * end_time, screen_name.
                 */
                protected SessionBean(Parcel in) {
                    date = in.readString();
                    time = in.readString();
                    end_time = in.readString();
                    screen_name = in.readString();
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

                public String getScreen_name() {
                    return screen_name;
                }

                public void setScreen_name(String screen_name) {
                    this.screen_name = screen_name;
                }

                @Override
                public int describeContents() {
                    // 0: the session holds only strings.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // This order must match the Parcel constructor above.
                    dest.writeString(date);
                    dest.writeString(time);
                    dest.writeString(end_time);
                    dest.writeString(screen_name);
                }

                /**
                 * Found by name when readParcelable unparcels the session of an order.
                 */
                public static final Creator<SessionBean> CREATOR = new Creator<SessionBean>() {
                    @Override
                    public SessionBean createFromParcel(Parcel in) {
                        return new SessionBean(in);
                    }

                    @Override
                    public SessionBean[] newArray(int size) {
                        return new SessionBean[size];
                    }
                };
            }

            /**
             * One seat of the order: row and seat as text, e.g. row "5" and seat "12".
             */
            public static class TicketsBean implements Parcelable {

                private String row;
                private String seat;

                /**
                 * No-argument constructor for JSON parsing and setters.
                 */
                public TicketsBean() {
                }

                /**
                 * Reads row then seat, the same order writeToParcel uses.
                 */
                protected TicketsBean(Parcel in) {
                    row = in.readString();
                    seat = in.readString();
                }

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

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // row before seat; the Parcel constructor reads them in this order.
                    dest.writeString(row);
                    dest.writeString(seat);
                }

                /**
                 * createTypedArrayList in the order's Parcel constructor calls this CREATOR once
                 * per ticket.
                 */
                public static final Creator<TicketsBean> CREATOR = new Creator<TicketsBean>() {
                    @Override
                    public TicketsBean createFromParcel(Parcel in) {
                        return new TicketsBean(in);
                    }

                    @Override
                    public TicketsBean[] newArray(int size) {
                        return new TicketsBean[size];
                    }
                };
            }

            /**
             * One concession of the order, kept to its title.
             */
            public static class ConcessionsBean implements Parcelable {

                private String title;

                /**
                 * No-argument constructor for JSON parsing and setters.
                 */
                public ConcessionsBean() {
                }

                /**
                 * Reads the single title string written by writeToParcel.
                 */
                protected ConcessionsBean(Parcel in) {
                    title = in.readString();
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(title);
                }

                /**
                 * Used by createTypedArrayList to rebuild each concession of an order.
                 */
                public static final Creator<ConcessionsBean> CREATOR = new Creator<ConcessionsBean>() {
                    @Override
                    public ConcessionsBean createFromParcel(Parcel in) {
                        return new ConcessionsBean(in);
                    }

                    @Override
                    public ConcessionsBean[] newArray(int size) {
                        return new ConcessionsBean[size];
                    }
                };
            }
        }
    }
}
