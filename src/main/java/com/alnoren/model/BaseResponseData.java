package com.alnoren.model;

/**
 * 通用返回bean
 * Only the envelope is read. data stays as Gson made it: a String, Boolean, Double, List or Map.
 */
public class BaseResponseData {

    /**
     * Callers cast it to the type they expect, e.g. (String) for an order id or (Boolean).
     */
    private Object data;
    private int error_code;
    private String msg;
    private int time;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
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
