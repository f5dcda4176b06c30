/*
 * Reply type of getLookBackData: a list of past orders. Each entry repeats the fields of
 * BeanAtPresentData's entries and adds admin, soldPrice, earnPoint and soldTime, all as strings.
 */
package com.obdaro.petroleum.retrofit.bean;

import java.util.List;

/**
 * Gson bean: {"success":..., "message":"...", "data":[...]}.
 */
public class BeanLookBack extends BaseBean<List<BeanLookBack.DataBean>> {

    /**
     * This class is not related to BeanAtPresentData.DataBean by type, so changing one leaves the
     * other as it is; Gson matches by field name, so the order of the declarations has no effect
     * on parsing.
     */
    public static class DataBean {
        private String admin;
        private String dealProduct;
        private String dealType;
        private String cycle;
        private String openTime;
        private String openPrice;
        private String winPrice;
        private String percent;
        private String losePrice;
        private String soldPrice;
        private String earnPoint;
        private String soldTime;

        public String getAdmin() {
            return admin;
        }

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

        public String getPercent() {
            return percent;
        }

        public String getLosePrice() {
            return losePrice;
        }

        public String getSoldPrice() {
            return soldPrice;
        }

        public String getEarnPoint() {
            return earnPoint;
        }

        public String getSoldTime() {
            return soldTime;
        }
    }
}
