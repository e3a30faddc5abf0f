/*
 * Callbacks through which the order list hands cancel and payment actions for an order to its
 * host.
 */
package com.tordero.module.order;

public interface OrderActionListener {

    public void onCancelOrder(String orderNumber);

    public void onPayOrder(String orderNumber, double actualPrice);

    public void onPayOrderWithBalance(String orderNumber, double actualPrice, double balance,long gmtCreate,boolean isHaitao);

}
