/*
 * Reply type of getNoticeListContentCall for every key; each entry holds a title, an image URL and
 * an actionUrlNative string, each left null when the reply omits it.
 */
package com.obdaro.petroleum.retrofit.bean;

import java.util.List;

/**
 * Gson bean: {"success":..., "message":"...", "data":[...]}.
 */
public class BeanBannerContent extends BaseBean<List<BeanBannerContent.DataBean>> {

    public static class DataBean {
        private String title;
        private String actionUrlNative;
        private String imageUrl;

        public String getTitle() {
            return title;
        }

        public String getActionUrlNative() {
            return actionUrlNative;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
