package com.alnoren.model;

/**
 * 附近影城bean
 * The nearest cinema to the device. Also posted on EventBus once the user location is set.
 */
public class NearCinemaBean {

    private CinemaBean data;
    private int error_code;
    private String msg;
    private int time;

    public CinemaBean getData() {
        return data;
    }

    public void setData(CinemaBean data) {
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
}
