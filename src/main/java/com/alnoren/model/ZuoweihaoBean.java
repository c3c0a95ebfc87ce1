/*
 * Holds a seat-plan response for one session: a grid size, the unit price, each seat with its grid
 * position and status, and the vouchers usable on the order. SizeBean gives the grid as columns by
 * rows, and each seat's PositionBean places it in that grid by row_index and column_index.
 * AvalibleVoucherBean is Parcelable, writing and reading its nine fields in one fixed order, so a
 * voucher and its userSelect mark can pass between components. The other classes only store what
 * their setters receive.
 */
package com.alnoren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 座位图bean
 */
public class ZuoweihaoBean {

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
     * The seat plan of a session and the vouchers the member may use on it.
     */
    public static class DataBean {

        private SizeBean size;
        /**
         * The unit price of a ticket.
         */
        private int price_in_cents;
        private List<SeatsBean> seats;
        private List<AvalibleVoucherBean> avalible_voucher;

        public SizeBean getSize() {
            return size;
        }

        public void setSize(SizeBean size) {
            this.size = size;
        }

        /**
         * The price is an int in cents while voucher values are cents as text: three tickets at
         * 3500 cost 10500 cents, and a voucher value of "1000" must be parsed to 1000 before the
         * two can be combined.
         */
        public int getPrice_in_cents() {
            return price_in_cents;
        }

        public void setPrice_in_cents(int price_in_cents) {
            this.price_in_cents = price_in_cents;
        }

        /**
         * Seats come as one flat list, not as rows; each seat's own position, not its index in
         * this list, tells where it sits in the grid.
         */
        public List<SeatsBean> getSeats() {
            return seats;
        }

        public void setSeats(List<SeatsBean> seats) {
            this.seats = seats;
        }

        public List<AvalibleVoucherBean> getAvalible_voucher() {
            return avalible_voucher;
        }

        public void setAvalible_voucher(List<AvalibleVoucherBean> avalible_voucher) {
            this.avalible_voucher = avalible_voucher;
        }

        /**
         * The grid size: width columns, height rows.
         */
        public static class SizeBean {

            private int width;
            private int height;

            public int getWidth() {
                return width;
            }

            public void setWidth(int width) {
                this.width = width;
            }

            public int getHeight() {
                return height;
            }

            public void setHeight(int height) {
                this.height = height;
            }
        }

        /**
         * One seat. The picked seats are sent back to the server as this JSON.
         */
        public static class SeatsBean {

            private PositionBean position;
            /**
             * 0 free, 1 taken or picked.
             */
            private int status;
            /**
             * The row name drawn beside the row.
             */
            private String row;
            /**
             * The seat label shown in the picked list (the key is spelt so).
             */
            private String positon_str;

            public PositionBean getPosition() {
                return position;
            }

            public void setPosition(PositionBean position) {
                this.position = position;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getRow() {
                return row;
            }

            public void setRow(String row) {
                this.row = row;
            }

            /**
             * The getter and setter keep the positon spelling too, so renaming them would change
             * the bean's property name.
             */
            public String getPositon_str() {
                return positon_str;
            }

            public void setPositon_str(String positon_str) {
                this.positon_str = positon_str;
            }

            /**
             * Grid coordinates of one seat; row_index runs against SizeBean's height and
             * column_index against its width.
             */
            public static class PositionBean {

                private int row_index;
                private int column_index;

                public int getRow_index() {
                    return row_index;
                }

                public void setRow_index(int row_index) {
                    this.row_index = row_index;
                }

                public int getColumn_index() {
                    return column_index;
                }

                public void setColumn_index(int column_index) {
                    this.column_index = column_index;
                }
            }
        }

        /**
         * One voucher usable on this order. Parcelable, with userSelect, so it can
         * go to the voucher screen and back.
         */
        public static class AvalibleVoucherBean implements Parcelable {

            private String code;
            private String typename;
            private String expire;
            private String time;
            private String type;
            private String voucher_type;
            private String state;
            /**
             * Integer cents held as text.
             */
            private String value;
            /**
             * 1 when the user picked it. Client side only.
             */
            private int userSelect;

            /**
             * Leaves every string null and userSelect at 0, which means not picked.
             */
            public AvalibleVoucherBean() {
            }

            /**
             * Reads fields in exactly the order writeToParcel writes them: eight strings from code
             * to value, then the userSelect int. A field added to one side only, or moved, shifts
             * every later read and fills fields with the wrong values.
             */
            protected AvalibleVoucherBean(Parcel in) {
                code = in.readString();
                typename = in.readString();
                expire = in.readString();
                time = in.readString();
                type = in.readString();
                voucher_type = in.readString();
                state = in.readString();
                value = in.readString();
                userSelect = in.readInt();
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getTypename() {
                return typename;
            }

            public void setTypename(String typename) {
                this.typename = typename;
            }

            public String getExpire() {
                return expire;
            }

            public void setExpire(String expire) {
                this.expire = expire;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getVoucher_type() {
                return voucher_type;
            }

            public void setVoucher_type(String voucher_type) {
                this.voucher_type = voucher_type;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            /**
             * Travels in the parcel with the other fields, so a mark set on the voucher screen is
             * still there when the object is read back.
             */
            public int getUserSelect() {
                return userSelect;
            }

            public void setUserSelect(int userSelect) {
                this.userSelect = userSelect;
            }

            /**
             * Returns 0 because no field is a file descriptor; every field is a string or an int.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes the eight strings in declaration order and then userSelect; flags is not
             * used, and this order is the contract the Parcel constructor relies on.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(code);
                dest.writeString(typename);
                dest.writeString(expire);
                dest.writeString(time);
                dest.writeString(type);
                dest.writeString(voucher_type);
                dest.writeString(state);
                dest.writeString(value);
                dest.writeInt(userSelect);
            }

            /**
             * The platform finds this public static CREATOR field by name to rebuild the object;
             * createFromParcel hands the parcel to the constructor above, and newArray makes a
             * typed array of the given size with null slots.
             */
            public static final Creator<AvalibleVoucherBean> CREATOR = new Creator<AvalibleVoucherBean>() {
                @Override
                public AvalibleVoucherBean createFromParcel(Parcel in) {
                    return new AvalibleVoucherBean(in);
                }

                @Override
                public AvalibleVoucherBean[] newArray(int size) {
                    return new AvalibleVoucherBean[size];
                }
            };
        }
    }
}
