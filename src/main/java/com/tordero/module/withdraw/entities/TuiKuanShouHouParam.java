/*
 * Serializable envelope with the same count, isRedirect, isSuccess and login integers as
 * ShouHouParam, carrying a ShouHouOrderData payload in the data field.
 */
package com.tordero.module.withdraw.entities;

import java.io.Serializable;

public class TuiKuanShouHouParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	/**
	 * Serializing this envelope writes the payload too, so whatever object data refers to must
	 * itself be serializable for writeObject to succeed when it is non-null.
	 */
	private ShouHouOrderData data;
	private int isRedirect;
	private int isSuccess;
	private int login;

	public TuiKuanShouHouParam(int count, ShouHouOrderData data, int isRedirect, int isSuccess, int login) {
		this.count = count;
		this.data = data;
		this.isRedirect = isRedirect;
		this.isSuccess = isSuccess;
		this.login = login;
	}

	/**
	 * Leaves data null and every int at 0 until the setters run.
	 */
	public TuiKuanShouHouParam() {
		super();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ShouHouOrderData getData() {
		return data;
	}

	public void setData(ShouHouOrderData data) {
		this.data = data;
	}

	public int getIsRedirect() {
		return isRedirect;
	}

	public void setIsRedirect(int isRedirect) {
		this.isRedirect = isRedirect;
	}

	public int getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		this.isSuccess = isSuccess;
	}

	public int getLogin() {
		return login;
	}

	public void setLogin(int login) {
		this.login = login;
	}

	@Override
	public String toString() {
		return "ShouHouParam [count=" + count + ", data=" + data + ", isRedirect=" + isRedirect + ", isSuccess=" + isSuccess + ", login=" + login + "]";
	}

}
