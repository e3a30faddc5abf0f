/*
 * Serializable holder for a list of AppRefundProducts plus an integer pay type and trade status,
 * with bean accessors and a toString that includes the list.
 */
package com.tordero.module.withdraw.entities;

import java.io.Serializable;
import java.util.List;

public class ShouHouData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Java serialization writes this list with the object, so the list and each element must be
	 * serializable at runtime for writeObject to succeed; a null list is written as null.
	 */
	private List<AppRefundProducts> datas;
	private int payType;
	private int tradeStatus;

	public ShouHouData() {
		super();
	}

	public ShouHouData(List<AppRefundProducts> datas, int payType, int tradeStatus) {
		this.datas = datas;
		this.payType = payType;
		this.tradeStatus = tradeStatus;
	}

	public List<AppRefundProducts> getDatas() {
		return datas;
	}

	public void setDatas(List<AppRefundProducts> datas) {
		this.datas = datas;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}

	public void setTradeStatus(int tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	@Override
	public String toString() {
		return "ShouHouData [datas=" + datas + ", payType=" + payType + ", tradeStatus=" + tradeStatus + "]";
	}

}
