package com.obdaro.petroleum.retrofit.bean;

/**
 * Gson bean: {"success":..., "message":"...", "data":{...}}.
 */
public class BeanNewAccountContent {

    private boolean success;
    private String message;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
