/*
 * Reply type of getTheNewsLeftCall: a list whose entries hold two strings read from the JSON keys
 * m and dt.
 */
package com.obdaro.petroleum.retrofit.bean;

import java.util.List;

/**
 * Gson bean: {"success":..., "message":"...", "data":[...]}.
 */
public class BeanTheNewsLeft extends BaseBean<List<BeanTheNewsLeft.DataBean>> {

    public static class DataBean {
        private String m;
        private String dt;

        public String getM() {
            return m;
        }

        public String getDt() {
            return dt;
        }
    }
}
