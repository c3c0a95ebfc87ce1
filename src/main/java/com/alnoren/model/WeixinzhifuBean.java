/*
 * Holds the payment-prepay reply: an envelope whose data carries the seven text values a WeChat
 * PayReq needs. Gson fills the fields by name, and SerializedName maps the JSON key package onto
 * packageX.
 */
package com.alnoren.model;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付bean
 */
public class WeixinzhifuBean {

    /**
     * Null until set; check it before reading the prepay values.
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
     * The prepay data a WeChat PayReq is filled from.
     */
    public static class DataBean {

        /**
         * All seven are text, timestamp included, so they can be copied into the request without
         * conversion; the sign was computed over them, so altering any value before sending makes
         * it fail to verify.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * "package" is a Java keyword, so the field is renamed.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        /**
         * Java code uses getPackageX and setPackageX; only the JSON key is package, which the
         * annotation on the field keeps mapped however the field is named.
         */
        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
