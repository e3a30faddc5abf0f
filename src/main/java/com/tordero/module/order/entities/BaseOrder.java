/*
 * Serializable summary of one order as shown in order lists: its number, creation time as a long,
 * paid price, postage, int status and pay-type codes, cancel and over-week flags, balance, and the
 * SKUs it contains.
 */
package com.tordero.module.order.entities;

import com.tordero.module.sku.entities.Sku;

import java.io.Serializable;
import java.util.List;

/**
 * 订单基类
 */
public class BaseOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    public String orderNumber;//订单编号
    public long gmtCreate;//订单创建时间
    public Double actualPrice;//实付款
   public Double postFee;//邮费

    public int status;//订单状态
    public int payType;//支付方式
    public List<Sku> skus;

    public Boolean isCancel;
    public Boolean isOverWeekTime;

    public double balance;
}
