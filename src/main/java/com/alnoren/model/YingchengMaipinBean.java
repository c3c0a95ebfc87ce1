/*
 * Holds a concession-list reply: an envelope whose data is a list of items, each with id, title,
 * price and image from the server plus a client-side pick count. Nothing here sums or limits that
 * count.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 影城卖品bean
 */
public class YingchengMaipinBean {

    /**
     * Null until set; handle both null and empty before listing items.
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
     * One concession item.
     */
    public static class DataBean {

        private String item_id;
        private String title;
        /**
         * An int here, unlike the text prices in other replies, so it multiplies directly: 1500
         * cents times an mBuyCount of 2 is 3000, or 30.00.
         */
        private int price_in_cents;
        private String image;
        /**
         * How many the user picked. Client side only; the server never sends it.
         */
        private int mBuyCount;

        public String getItem_id() {
            return item_id;
        }

        public void setItem_id(String item_id) {
            this.item_id = item_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getPrice_in_cents() {
            return price_in_cents;
        }

        public void setPrice_in_cents(int price_in_cents) {
            this.price_in_cents = price_in_cents;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Starts at 0 as an int default and has no bound here, so any cap or floor is up to the
         * caller.
         */
        public int getmBuyCount() {
            return mBuyCount;
        }

        public void setmBuyCount(int mBuyCount) {
            this.mBuyCount = mBuyCount;
        }
    }
}
