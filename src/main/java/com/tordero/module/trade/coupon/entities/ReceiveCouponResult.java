/*
 * Reply body of the coupon-income request, reduced to one integer code.
 */
package com.tordero.module.trade.coupon.entities;

public class ReceiveCouponResult {
	public int code;//用户获得优惠券结果码
}
