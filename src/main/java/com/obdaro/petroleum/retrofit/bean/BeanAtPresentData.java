/*
 * Reply type of getPresentData: a list of current-order entries, each with product, type, cycle,
 * open time and price, win and lose prices and a percent. Every value, numeric ones included,
 * arrives as a String, so callers do any number parsing and must handle null for keys missing from
 * the reply.
 */
package com.obdaro.petroleum.retrofit.bean;

import java.util.List;

/**
 * Gson bean: {"success":..., "message":"...", "data":[...]}.
 */
public class BeanAtPresentData extends BaseBean<List<BeanAtPresentData.DataBean>> {

    public static class DataBean {
        private String dealProduct;
        private String dealType;
        private String cycle;
        private String openTime;
        private String openPrice;
        private String winPrice;
        private String losePrice;
        private String percent;

        public String getDealProduct() {
            return dealProduct;
        }

        public String getDealType() {
            return dealType;
        }

        public String getCycle() {
            return cycle;
        }

        public String getOpenTime() {
            return openTime;
        }

        public String getOpenPrice() {
            return openPrice;
        }

        public String getWinPrice() {
            return winPrice;
        }

        public String getLosePrice() {
            return losePrice;
        }

        public String getPercent() {
            return percent;
        }
    }
}
