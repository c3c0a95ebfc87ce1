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
     * today is true when the member has already checked in today. The day counts, as in a
     * check-in's answer, fill the yiqiandaoxinxi text.
     */
    public static class DataBean extends CheckInBean.DataBean {

        private boolean today;

        public boolean isToday() {
            return today;
        }

        public void setToday(boolean today) {
            this.today = today;
        }
    }
}
