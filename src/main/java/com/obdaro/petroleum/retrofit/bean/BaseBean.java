package com.obdaro.petroleum.retrofit.bean;

/**
 * The servers' reply around every Gson bean: {"success":..., "message":"...", "data":...}.
 */
public class BaseBean<T> {

    private boolean success;
    private String message;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
