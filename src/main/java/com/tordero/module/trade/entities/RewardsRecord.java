package com.tordero.module.trade.entities;

import java.io.Serializable;

/**
 * One withdrawal request: amount, status (0 in progress, 1 failed, 2 done) and its times.
 */
public class RewardsRecord implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The amount is a String here, unlike the double amounts in the other records.
     */
    public String amount;
    public int status;
    public long gmtCreate;
    public long gmtModified;

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public long getGmtModified() {
        return gmtModified;
    }
}
