package com.tordero.module.trade.balance.entities;

/**
 * One balance change: where it came from, its type (2 is a spending) and amount, and when.
 */
public class BalanceRecordVo {
    private String source;
    private int type;
    /**
     * The amount is a double, so sums can carry binary rounding error; round them before showing.
     */
    private double value;
    private long gmtCreate;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
