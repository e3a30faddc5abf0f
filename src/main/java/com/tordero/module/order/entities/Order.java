/*
 * Serializable pair of an order number and a redirect string.
 */
package com.tordero.module.order.entities;

import java.io.Serializable;

public class Order implements Serializable {
    private static final long serialVersionUID = 1L;
    public String orderNum;//订单编号
    public String redirectStr;
}
