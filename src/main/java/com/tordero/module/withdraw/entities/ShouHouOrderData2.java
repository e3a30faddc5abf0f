/*
 * Holds one page-count integer and a list of TradeOrders, with bean accessors and a toString that
 * lists both.
 */
package com.tordero.module.withdraw.entities;

import java.util.List;

public class ShouHouOrderData2 {

	/**
	 * This value is set only through the constructor or setter; nothing here checks it against the
	 * list's size.
	 */
	private int totalPage;
	private List<TradeOrders> orderList;

	public ShouHouOrderData2() {
		super();
	}

	public ShouHouOrderData2(int totalPage, List<TradeOrders> orderList) {
		this.totalPage = totalPage;
		this.orderList = orderList;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<TradeOrders> getOrderList() {
		return orderList;
	}

	public void setOrderList(List<TradeOrders> orderList) {
		this.orderList = orderList;
	}

	@Override
	public String toString() {
		return "ShouHouOrderData [totalPage=" + totalPage + ", orderList=" + orderList + "]";
	}

}
