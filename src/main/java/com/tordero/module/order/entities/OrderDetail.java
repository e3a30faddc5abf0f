/*
 * Serializable full detail of one order, reached through OrderDetailData.tradeOrder: address parts
 * and recipient, express company and number, prices, balance, the applied coupon and red packet,
 * commission and member-point discounts, and the huddle record.
 */
package com.tordero.module.order.entities;

import com.tordero.module.trade.entities.RedBagVo;

import java.io.Serializable;

public class OrderDetail implements Serializable {
	private static final long serialVersionUID = 1L;

	public Double actualPrice;

	public String address;

	public String area;

	public double balance;
	public String city;
	public Commission commission;
	public RedBagVo coupon;

	public String expressCompany;

	public String expressNumber;

	public String fullName;

	public String gmtCreate;

	public HuddleRecord huddleDetail;

	public Boolean isCancel;
	public Boolean isOverWeekTime;
	public Commission memberPoint;

	public String mobilePhone;

	public String orderNumber;
	/**
	 * Pay type and status arrive as strings here, whereas BaseOrder holds both as ints.
	 */
	public String payType;

	public double postFee;
	public String prov;
	public RedBagVo redPacket;
	public String status;
	public String totalPoint;
	public Double totalPrice;

	public String url;
}
