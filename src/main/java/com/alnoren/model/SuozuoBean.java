/*
 * Carries one server reply: the shared envelope of data, error_code, msg and time, where data
 * holds a single int, concessions. No accessor checks or converts anything, so a field never set
 * stays null or 0.
 */
package com.alnoren.model;

/**
 * 锁座bean
 */
public class SuozuoBean {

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
     * concessions is 0 when the cinema sells none, so that step is skipped.
     */
    public static class DataBean {

        /**
         * Being an int, a value never set reads as 0, the same as a cinema that sells none.
         */
        private int concessions;

        public int getConcessions() {
            return concessions;
        }

        public void setConcessions(int concessions) {
            this.concessions = concessions;
        }
    }
}
