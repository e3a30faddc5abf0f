/*
 * Plain holder for one order, with a full constructor, bean accessors and a toString. It stores
 * the price, post fee, creation time, order number, pay type, status, the return, cancel and
 * over-week flags, and a list of Skus. Nothing is validated or derived; each getter returns
 * exactly what the constructor or setter stored.
 */
package com.tordero.module.withdraw.entities;

import com.tordero.module.sku.entities.Skus;

import java.util.List;

public class TradeOrders {

	/**
	 * actualPrice is a double while postFee is an int, so adding them promotes postFee to double;
	 * no rounding is done here.
	 */
	private double actualPrice;
	private boolean canReturn;
	/**
	 * Stored as a raw long; this class applies no time unit or zone to it.
	 */
	private long gmtCreate;
	private boolean isCancel;
	private boolean isOverWeekTime;
	private long orderNumber;//订单号
	private int payType;
	private int postFee;
	private List<Skus> skuList;
	private int status;

	public TradeOrders() {
		super();
	}

	public TradeOrders(double actualPrice, boolean canReturn, long gmtCreate, boolean isCancel, boolean isOverWeekTime, long orderNumber, int payType, int postFee, List<Skus> skuList, int status) {
		super();
		this.actualPrice = actualPrice;
		this.canReturn = canReturn;
		this.gmtCreate = gmtCreate;
		this.isCancel = isCancel;
		this.isOverWeekTime = isOverWeekTime;
		this.orderNumber = orderNumber;
		this.payType = payType;
		this.postFee = postFee;
		this.skuList = skuList;
		this.status = status;
	}

	public double getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(double actualPrice) {
		this.actualPrice = actualPrice;
	}

	public boolean isCanReturn() {
		return canReturn;
	}

	public void setCanReturn(boolean canReturn) {
		this.canReturn = canReturn;
	}

	public long getGmtCreate() {
		return gmtCreate;
	}

	public void setGmtCreate(long gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public boolean isCancel() {
		return isCancel;
	}

	/**
	 * These boolean accessors follow the JavaBeans isX/setX pattern, so bean introspection names
	 * the properties cancel and overWeekTime while the fields keep the is prefix.
	 */
	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	public boolean isOverWeekTime() {
		return isOverWeekTime;
	}

	public void setOverWeekTime(boolean isOverWeekTime) {
		this.isOverWeekTime = isOverWeekTime;
	}

	public long getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(long orderNumber) {
		this.orderNumber = orderNumber;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getPostFee() {
		return postFee;
	}

	public void setPostFee(int postFee) {
		this.postFee = postFee;
	}

	/**
	 * Returns the stored list itself, so changes made through it are seen by this object.
	 */
	public List<Skus> getSkuList() {
		return skuList;
	}

	public void setSkuList(List<Skus> skuList) {
		this.skuList = skuList;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "TradeOrders [actualPrice=" + actualPrice + ", canReturn=" + canReturn + ", gmtCreate=" + gmtCreate + ", isCancel=" + isCancel + ", isOverWeekTime=" + isOverWeekTime
				+ ", orderNumber=" + orderNumber + ", payType=" + payType + ", postFee=" + postFee + ", skuList=" + skuList + ", status=" + status + "]";
	}

}
