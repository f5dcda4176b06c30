/*
 * Reply type of getBigStarCall: a list of entries with nickName, title, summary and avatar
 * strings, which Gson fills by field name and leaves null when a key is absent.
 */
package com.obdaro.petroleum.retrofit.bean;

import java.util.List;

/**
 * Gson bean: {"success":..., "message":"...", "data":[...]}.
 */
public class BeanBigStar extends BaseBean<List<BeanBigStar.DataBean>> {

    public static class DataBean {
        private String nickName;
        private String title;
        private String summary;
        private String avatar;

        public String getNickName() {
            return nickName;
        }

        public String getTitle() {
            return title;
        }

        public String getSummary() {
            return summary;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
