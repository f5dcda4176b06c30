/*
 * Reply type of getTheNewsRightCall for one requested date: a list whose entries hold seven
 * strings read from the JSON keys dt, t, c, p, pv, ev and rv. Because the keys are the field
 * names, renaming any field changes what Gson reads.
 */
package com.obdaro.petroleum.retrofit.bean;

import java.util.List;

/**
 * Gson bean: {"success":..., "message":"...", "data":[...]}.
 */
public class FragmentNewsTheRightBean extends BaseBean<List<FragmentNewsTheRightBean.DataBean>> {

    public static class DataBean {
        private String dt;
        private String t;
        private String c;
        private String p;
        private String pv;
        private String ev;
        private String rv;

        public String getDt() {
            return dt;
        }

        public String getT() {
            return t;
        }

        public String getC() {
            return c;
        }

        public String getP() {
            return p;
        }

        public String getPv() {
            return pv;
        }

        public String getEv() {
            return ev;
        }

        public String getRv() {
            return rv;
        }
    }
}
