/*
 * Payload of an order detail reply: the trade order, its SKU items, delivery tracking entries and
 * delivery-date estimates.
 */
package com.tordero.module.order.entities;

import com.tordero.module.sku.entities.Sku;

import java.io.Serializable;
import java.util.List;

public class OrderDetailData implements Serializable {
	public String PredictDeliveryDate; // 预计发货日期
	public String balance;
	public List<Express> expressArray; // 配送
	public int isOverTimePayBackOrder;
	/**
	 * Held as an int, while mindelayDeliveryDate is held as a string.
	 */
	public int maxdelayDeliveryDate; // 最大延迟
	public String mindelayDeliveryDate; // 最小延迟日
	public List<Sku> orderItems; // SKU列表

    public String preferentialInfo; // 优惠信息

	public String totalBalance;
	public OrderDetail tradeOrder;
}
