/*
 * Holds one voucher-list response: an envelope of data, error_code, msg and time, whose data wraps
 * a list of vouchers. Each ListBean keeps every voucher field as text, so callers compare and
 * parse strings themselves. The classes only store what the setters receive and do no checks, so
 * any field, including the list, stays null until it is set.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 优惠券列表bean
 * The same shape serves the unused, used and expired lists.
 */
public class YouhuijuanYishiyong {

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
     * One page of vouchers.
     */
    public static class DataBean {

        /**
         * Stays null until setList runs, and no empty list is substituted, so check for null
         * before iterating.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One voucher.
         */
        public static class ListBean {

            private String code;
            private String typename;
            private String expire;
            /**
             * "0" is a money voucher, whose value is shown.
             */
            private String type;
            private String voucher_type;
            private String state;
            /**
             * Integer cents held as text.
             */
            private String value;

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

            /**
             * Returns the text as stored, so a money-voucher check compares strings:
             * "0".equals(getType()) is true, while a number 0 or a null type never matches that
             * way.
             */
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

            /**
             * A value of "1500" parses to 1500 cents, which is 15.00 after dividing by 100; a null
             * or non-numeric value must be handled before parsing.
             */
            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
