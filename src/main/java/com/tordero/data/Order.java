/*
 * Serializable pair of an order number and a redirect string, both plain strings with direct
 * accessors.
 */
package com.tordero.data;

import java.io.Serializable;

public class Order implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String orderNum;
	private String redirectStr;
	
	
	public String getRedirectStr() {
		return redirectStr;
	}
	public void setRedirectStr(String redirectStr) {
		this.redirectStr = redirectStr;
	}
	public String getOrderNum() {
		return orderNum;
	}
	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}
}
