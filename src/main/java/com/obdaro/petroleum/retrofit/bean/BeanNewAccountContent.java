/*
 * Reply type of the refresh-token call; its data object holds only the new token string.
 */
package com.obdaro.petroleum.retrofit.bean;

/**
 * Gson bean: {"success":..., "message":"...", "data":{...}}.
 */
public class BeanNewAccountContent extends BaseBean<BeanNewAccountContent.DataBean> {

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
