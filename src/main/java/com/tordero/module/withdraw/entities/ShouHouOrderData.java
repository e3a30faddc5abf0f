/*
 * Bean for one refund's full detail, filled only through its constructor, which takes all eighteen
 * values in declaration order. Getters exist for the products, post fee, reason, refund status,
 * total, time and trade status; the other eleven fields, such as the payout account, contact,
 * return address and pictures, have no getter in this class.
 */
package com.tordero.module.withdraw.entities;

import java.util.List;

/**
 * Detail of one refund: the account it is paid to, its products, contact, return address, reason,
 * status and amounts.
 */
public class ShouHouOrderData {

	private String account;
	private String accountBank;
	private String accountName;
	private int accountType;
	private List<AppRefundProducts> datas;
	private String comment;
	private String contactName;
	private String contactPhone;
	private boolean isShow;
	private int payType;
	/**
	 * postFee is an int and refundTotalPrice a double; adding them widens postFee to double.
	 */
	private int postFee;
	private RefundAddress refundAddress;
	private String refundReason;
	private int refundStatus;
	private double refundTotalPrice;
	private long time;
	private List<TradeOrderRefundPictures> tradeOrderRefundPictures;
	private int tradeStatus;

	/**
	 * Arguments are stored as given with no null checks; lists are kept by reference, so later
	 * changes to the caller's list show through getDatas.
	 */
	public ShouHouOrderData(String account, String accountBank, String accountName, int accountType, List<AppRefundProducts> datas,
			String comment, String contactName, String contactPhone, boolean isShow, int payType, int postFee, RefundAddress refundAddress,
			String refundReason, int refundStatus, double refundTotalPrice, long time, List<TradeOrderRefundPictures> tradeOrderRefundPictures,
			int tradeStatus) {
		this.account = account;
		this.accountBank = accountBank;
		this.accountName = accountName;
		this.accountType = accountType;
		this.datas = datas;
		this.comment = comment;
		this.contactName = contactName;
		this.contactPhone = contactPhone;
		this.isShow = isShow;
		this.payType = payType;
		this.postFee = postFee;
		this.refundAddress = refundAddress;
		this.refundReason = refundReason;
		this.refundStatus = refundStatus;
		this.refundTotalPrice = refundTotalPrice;
		this.time = time;
		this.tradeOrderRefundPictures = tradeOrderRefundPictures;
		this.tradeStatus = tradeStatus;
	}

	public List<AppRefundProducts> getDatas() {
		return datas;
	}

	public int getPostFee() {
		return postFee;
	}

	public String getRefundReason() {
		return refundReason;
	}

	public int getRefundStatus() {
		return refundStatus;
	}

	public double getRefundTotalPrice() {
		return refundTotalPrice;
	}

	public long getTime() {
		return time;
	}

	public int getTradeStatus() {
		return tradeStatus;
	}
}
