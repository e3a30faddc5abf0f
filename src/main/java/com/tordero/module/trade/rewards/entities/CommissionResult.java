/*
 * Response body of CommissionCountRequest, holding the user's commission totals.
 */
package com.tordero.module.trade.rewards.entities;

import com.tordero.module.trade.entities.Commission;

public class CommissionResult {
	// 返现佣金
	public Commission commissionCountVO;
}
