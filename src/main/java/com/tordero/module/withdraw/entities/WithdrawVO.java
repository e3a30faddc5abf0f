/*
 * Holds a user's withdrawal details as three plain strings behind getters and setters. Nothing is
 * checked or derived here, so null or empty values pass through unchanged.
 */
package com.tordero.module.withdraw.entities;

/**
 * The withdrawal account of a user: bound phone and Alipay account.
 */
public class WithdrawVO {

	private String userPhone;
	private String aliAccount;
	private String aliAccountName;

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getAliAccount() {
		return aliAccount;
	}

	public void setAliAccount(String aliAccount) {
		this.aliAccount = aliAccount;
	}

	public String getAliAccountName() {
		return aliAccountName;
	}

	public void setAliAccountName(String aliAccountName) {
		this.aliAccountName = aliAccountName;
	}
}
