/*
 * Serializable favorite product owned by an account; string fields default to empty and seqNo to 0
 * until set.
 */
package com.obdaro.petroleum.mvp.model.bean;

import java.io.Serializable;

/**
 * 自选商品（按账户保存），seqNo 是它在自选表格中的位置。
 */
public class MyStockVO implements Serializable {

    /**
     * Only written here: DatabaseHelper.getMyStockList sets it on read, while the account saved to
     * the table comes from the insert call's argument.
     */
    private String account = "";
    private String stockId = "";
    private String stockName = "";
    private String bourseCode = "";
    private int seqNo;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getBourseCode() {
        return bourseCode;
    }

    public void setBourseCode(String bourseCode) {
        this.bourseCode = bourseCode;
    }

    /**
     * DatabaseHelper.insertMyStockVO rewrites this to the list index, so positions read 0, 1, 2
     * and so on after each save.
     */
    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }
}
