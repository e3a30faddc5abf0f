/*
 * One page of order summaries plus an income figure kept as a string.
 */
package com.tordero.module.order.entities;

import java.util.List;

public class OrderListResult {
    public String eightTotalIncome;
    public List<BaseOrder> tradeOrders;

}
