/*
 * Reply envelope holding a success flag, a message and the OrderDetailData payload.
 */
package com.tordero.module.order.entities;

public class OrderDetailBean {
	public String count;

	public OrderDetailData data;

	public String isRedirect;
	public Boolean isSuccess;
	public String login;
	public String msg;
}
