package com.alnoren.model;

/**
 * 今日签到状态bean
 */
public class CheckInStatusBean {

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
     * today is true when the member has already checked in today. The day counts fill the
     * yiqiandaoxinxi text.
     */
    public static class DataBean {

        private boolean today;
        private int current_days;
        private int max_days;

        public boolean isToday() {
            return today;
        }

        public void setToday(boolean today) {
            this.today = today;
        }

        public int getCurrent_days() {
            return current_days;
        }

        public void setCurrent_days(int current_days) {
            this.current_days = current_days;
        }

        public int getMax_days() {
            return max_days;
        }

        public void setMax_days(int max_days) {
            this.max_days = max_days;
        }
    }
}
