/*
 * Holds a bill-list response: the usual envelope of data, error_code, msg and time, with data
 * carrying the bill entries. Each entry is its own list of key and value strings, so the data, not
 * fixed fields, decides what an entry holds.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 账单bean
 */
public class ZhangdanListBean {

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
     * Each inner list is one bill entry, made of key and value pairs.
     */
    public static class DataBean {

        /**
         * The outer index picks the entry and the inner index the pair:
         * list.get(0).get(1).getValue() is the second value of the first entry, with pairs kept in
         * list order.
         */
        private List<List<ListBean>> list;

        public List<List<ListBean>> getList() {
            return list;
        }

        public void setList(List<List<ListBean>> list) {
            this.list = list;
        }

        public static class ListBean {

            private String key;
            private String value;

            public String getKey() {
                return key;
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
