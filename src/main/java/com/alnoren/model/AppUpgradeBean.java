/*
 * Holds the server's answer to an app upgrade check: the common envelope of error code, message
 * and time, with data giving whether an update is needed, the offered version, its description and
 * where to download it.
 */
package com.alnoren.model;

/**
 * app升级bean
 */
public class AppUpgradeBean {

    /**
     * null when the JSON carries no data object, so check it before reading need_update.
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
     * Upgrade info for the running version name.
     */
    public static class DataBean {

        /**
         * A primitive, so a missing need_update field in the JSON reads as false.
         */
        private boolean need_update;
        /**
         * The version name offered by the server, as text.
         */
        private String version;
        private String desc;
        private String download_url;

        public boolean isNeed_update() {
            return need_update;
        }

        public void setNeed_update(boolean need_update) {
            this.need_update = need_update;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }
    }
}
