package com.tordero.module.meilibao.entities;

import java.io.Serializable;

/**
 * One point of the recent-income chart: the day label and that day's income.
 */
public class MeiLiBaoRecentIncome implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The fields are public and there are only getters; nothing in this class sets them.
     */
    public String x;
    public double y;

    public String getX() {
        return x;
    }

    public double getY() {
        return y;
    }
}
