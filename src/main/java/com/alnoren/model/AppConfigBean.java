/*
 * Plain data holder for configuration data: a response envelope with a payload, an error code, a
 * message and a time, plus a nested DataBean of settings. It has only getter and setter pairs with
 * no checks or defaults. Field names use snake_case, so if a reflection-based mapper such as Gson
 * fills the object, each field is matched to the key with the same name, and renaming a field
 * changes which key fills it.
 */
package com.alnoren.model;

/**
 * app配置bean
 */

public class AppConfigBean {

    /**
     * Stays null when the source has no payload, so callers must check it before reading settings.
     */
    private DataBean data;
    /**
     * A primitive int, so it reads 0 when it is not set and cannot be told apart from an explicit
     * 0.
     */
    private int error_code;
    private String msg;
    /**
     * Also a primitive int that defaults to 0 when missing.
     */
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
     * Every setting is kept as a String, including ones whose names suggest counts or times, so a
     * caller that needs a number must parse it and handle null or non-numeric text.
     */
    public static class DataBean {

        /**
         * Held as text even though the name suggests a count; parsing is left to the caller.
         */
        private String setting_ticket_count_per_order;
        private String setting_recharge_start;
        private String setting_ticket_out_time;
        private String app_voucher_guide;
        private String app_ticket_rule;
        private String app_register_rule;
        private String app_alnoren_cinemas;
        /**
         * The two customer service contact values are free text with no format checks.
         */
        private String customer_service_tel;
        private String customer_service_email;

        public String getSetting_ticket_count_per_order() {
            return setting_ticket_count_per_order;
        }

        public void setSetting_ticket_count_per_order(String setting_ticket_count_per_order) {
            this.setting_ticket_count_per_order = setting_ticket_count_per_order;
        }

        public String getSetting_recharge_start() {
            return setting_recharge_start;
        }

        public void setSetting_recharge_start(String setting_recharge_start) {
            this.setting_recharge_start = setting_recharge_start;
        }

        public String getSetting_ticket_out_time() {
            return setting_ticket_out_time;
        }

        public void setSetting_ticket_out_time(String setting_ticket_out_time) {
            this.setting_ticket_out_time = setting_ticket_out_time;
        }

        public String getApp_voucher_guide() {
            return app_voucher_guide;
        }

        public void setApp_voucher_guide(String app_voucher_guide) {
            this.app_voucher_guide = app_voucher_guide;
        }

        public String getApp_ticket_rule() {
            return app_ticket_rule;
        }

        public void setApp_ticket_rule(String app_ticket_rule) {
            this.app_ticket_rule = app_ticket_rule;
        }

        public String getApp_register_rule() {
            return app_register_rule;
        }

        public void setApp_register_rule(String app_register_rule) {
            this.app_register_rule = app_register_rule;
        }

        public String getApp_alnoren_cinemas() {
            return app_alnoren_cinemas;
        }

        public void setApp_alnoren_cinemas(String app_alnoren_cinemas) {
            this.app_alnoren_cinemas = app_alnoren_cinemas;
        }

        public String getCustomer_service_tel() {
            return customer_service_tel;
        }

        public void setCustomer_service_tel(String customer_service_tel) {
            this.customer_service_tel = customer_service_tel;
        }

        public String getCustomer_service_email() {
            return customer_service_email;
        }

        public void setCustomer_service_email(String customer_service_email) {
            this.customer_service_email = customer_service_email;
        }
    }
}
