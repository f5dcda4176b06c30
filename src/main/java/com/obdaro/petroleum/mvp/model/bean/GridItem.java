/*
 * Immutable cell of the favorites edit grid: the constructor fixes all six values, and only
 * getters expose them.
 */
package com.obdaro.petroleum.mvp.model.bean;

/**
 * 自选编辑表格中的一格。
 */
public class GridItem {

    private int id;
    private int sort;
    private String stockid;
    private String name;
    private int img;
    private String boursecode;

    /**
     * Arguments are stored as given with no checks, so a null stockid, name or boursecode stays
     * null.
     */
    public GridItem(int id, int sort, String stockid, String name, int img, String boursecode) {
        this.id = id;
        this.sort = sort;
        this.stockid = stockid;
        this.name = name;
        this.img = img;
        this.boursecode = boursecode;
    }

    public int getId() {
        return id;
    }

    public int getSort() {
        return sort;
    }

    public String getStockid() {
        return stockid;
    }

    public String getName() {
        return name;
    }

    public int getImg() {
        return img;
    }

    public String getBoursecode() {
        return boursecode;
    }
}
