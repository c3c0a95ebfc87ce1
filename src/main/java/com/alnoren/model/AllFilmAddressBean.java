/*
 * Holds the server's answer to a request for all cinemas: the common envelope of error code,
 * message and time, with data as a list of CinemaBean parsed from JSON.
 */
package com.alnoren.model;

import java.util.List;

/**
 * 所有影城bean
 */
public class AllFilmAddressBean {

    /**
     * null when the JSON carries no data field.
     */
    private List<CinemaBean> data;
    private int error_code;
    private String msg;
    private int time;

    public List<CinemaBean> getData() {
        return data;
    }

    public void setData(List<CinemaBean> data) {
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
