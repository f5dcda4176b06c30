/*
 * Reply type of getTeacherListCall: a list of entries holding insID, nickName, summary and avatar
 * strings, which Gson fills by field name and leaves null when a key is missing.
 */
package com.obdaro.petroleum.retrofit.bean;

import java.util.List;

/**
 * Gson bean: {"success":..., "message":"...", "data":[...]}.
 */
public class BeanTeacherList extends BaseBean<List<BeanTeacherList.DataBean>> {

    public static class DataBean {
        private String insID;
        private String nickName;
        private String summary;
        private String avatar;

        public String getInsID() {
            return insID;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSummary() {
            return summary;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
