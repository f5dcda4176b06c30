/*
 * Serializable quote for one product; every value is kept as a string that defaults to empty, and
 * isRise is the only method that reads a value as a number.
 */
package com.obdaro.petroleum.mvp.model.bean;

import java.io.Serializable;

/**
 * 行情商品：代码、名称、卖价、上次卖价、涨跌、涨跌幅、所属市场代码。
 */
public class StockVO implements Serializable {

    private String stockId = "";
    private String name = "";
    private String sellPrice = "";
    private String previousSellPrice = "";
    /**
     * Parsed by isRise; a positive number such as 0.5 counts as a rise.
     */
    private String margin = "";
    private String marginPercent = "";
    private String bourseCode = "";

    public StockVO() {
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public String getPreviousSellPrice() {
        return previousSellPrice;
    }

    public void setPreviousSellPrice(String previousSellPrice) {
        this.previousSellPrice = previousSellPrice;
    }

    public String getMargin() {
        return margin;
    }

    public void setMargin(String margin) {
        this.margin = margin;
    }

    public String getMarginPercent() {
        return marginPercent;
    }

    public void setMarginPercent(String marginPercent) {
        this.marginPercent = marginPercent;
    }

    public String getBourseCode() {
        return bourseCode;
    }

    public void setBourseCode(String bourseCode) {
        this.bourseCode = bourseCode;
    }

    /**
     * 涨：涨跌值大于 0。"0"、空值、负值或不是数字都不算涨。
     */
    public boolean isRise() {
        // Double.parseDouble throws NumberFormatException for an empty or non-numeric margin and
        // NullPointerException for null, and both are caught, so null gives false just like "" and
        // "-0.2" does by comparison.
        try {
            return Double.parseDouble(margin) > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
