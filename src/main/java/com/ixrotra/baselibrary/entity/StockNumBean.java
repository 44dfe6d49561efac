/*
 * Holds a single int stock count, which stays 0 until it is set.
 */
package com.ixrotra.baselibrary.entity;

public class StockNumBean {

    private int stock_num;

    public int getStock_num() {
        return stock_num;
    }

    public void setStock_num(int stock_num) {
        this.stock_num = stock_num;
    }
}
