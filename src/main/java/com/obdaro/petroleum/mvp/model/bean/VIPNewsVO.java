/*
 * Serializable flash-news or calendar entry; every field is a string defaulting to empty, and
 * getTimeHHMM2 is the only method that does more than store or return a value.
 */
package com.obdaro.petroleum.mvp.model.bean;

import java.io.Serializable;

/**
 * 快讯/财经日历一条：时间（yyyy-MM-dd HH:mm:ss）、内容、标签、重要程度、前值、预测值、公布值、分类。
 */
public class VIPNewsVO implements Serializable {

    /**
     * In the yyyy-MM-dd HH:mm:ss layout the hour starts at index 11 and the minutes end before
     * index 16.
     */
    private String time = "";
    private String content = "";
    private String tag = "";
    private String level = "";
    private String previous_value = "";
    private String forecast_value = "";
    private String publish_value = "";
    private String category = "";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * time 中的 HH:mm；time 没有时分时原样返回。
     */
    public String getTimeHHMM2() {
        // The length check keeps substring(11, 16) from throwing: a 19-character full time yields
        // its 5-character HH:mm part, while a 10-character date-only value or a null falls through
        // unchanged.
        if (time != null && time.length() >= 16) {
            return time.substring(11, 16);
        }
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPrevious_value() {
        return previous_value;
    }

    public void setPrevious_value(String previous_value) {
        this.previous_value = previous_value;
    }

    public String getForecast_value() {
        return forecast_value;
    }

    public void setForecast_value(String forecast_value) {
        this.forecast_value = forecast_value;
    }

    public String getPublish_value() {
        return publish_value;
    }

    public void setPublish_value(String publish_value) {
        this.publish_value = publish_value;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
