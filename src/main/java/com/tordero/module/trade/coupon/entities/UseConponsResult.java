/*
 * Groups a user's vouchers into three lists; both the coupon-list request and the trade-confirm
 * request parse their replies into it.
 */
package com.tordero.module.trade.coupon.entities;

import com.tordero.module.trade.entities.RedBagVo;

import java.util.List;

public class UseConponsResult {
	/**可用的优惠券*/
	public List<RedBagVo> couponEnable;
	/**不可用的优惠券*/
	public List<RedBagVo> couponDisable;
	/**已过期的优惠券*/
	public List<RedBagVo> couponOverdue;
}
