/*
 * Fields parsed from the coupon-get reply, including a result code.
 */
package com.tordero.module.trade.coupon.entities;

public class GetCouponeResult {
	public int code;
	public String url;
	public String utend;
	public int assetsValue;
	public int consumptionLimit;
}
