/*
 * Serializable market record with a code, a name and its list of MyStockVO products; code and name
 * default to empty strings.
 */
package com.obdaro.petroleum.mvp.model.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 市场（交易所）及其商品列表。
 */
public class BourseVO implements Serializable {

    private String bourseCode = "";
    private String bourseName = "";
    private List<MyStockVO> stockList = new ArrayList<MyStockVO>();

    public String getBourseCode() {
        return bourseCode;
    }

    public void setBourseCode(String bourseCode) {
        this.bourseCode = bourseCode;
    }

    public String getBourseName() {
        return bourseName;
    }

    public void setBourseName(String bourseName) {
        this.bourseName = bourseName;
    }

    /**
     * There is no setter, so callers fill the returned live list directly, as
     * DatabaseHelper.getBourseList does.
     */
    public List<MyStockVO> getStockList() {
        return stockList;
    }
}
