/*
 * Reply type for the login, register, question and account-info calls; its data object holds the
 * user id, the access and refresh tokens and profile fields as strings. With Gson's default
 * naming, each field name must match its JSON key, so spellings such as refrenshToken stay as they
 * are.
 */
package com.obdaro.petroleum.retrofit.bean;

/**
 * Gson bean: {"success":..., "message":"...", "data":{...}}.
 */
public class BeanAccountContent extends BaseBean<BeanAccountContent.DataBean> {

    public static class DataBean {
        private String userID;
        private String token;
        private String refrenshToken;
        private String mobile;
        private String avatar;
        private String level;
        private String nickName;

        public String getUserID() {
            return userID;
        }

        public String getToken() {
            return token;
        }

        public String getRefrenshToken() {
            return refrenshToken;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
