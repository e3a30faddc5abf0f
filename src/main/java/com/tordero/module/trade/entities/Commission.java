/*
 * Serializable holder of one user's commission figures; amounts are kept as strings, keyed by an
 * int user id.
 */
package com.tordero.module.trade.entities;

import java.io.Serializable;

public class Commission implements Serializable {
    private static final long serialVersionUID = 1L;

    public int userId;
    public String frozenCommission;//冻结佣金
    public String aliveCommission;//可用佣金
    public String accumulatedCommission;//累计佣金
    public String yesterdayCommission;
}
