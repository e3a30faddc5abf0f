/*
 * Serializable envelope like ShouHouParam, but its payload is a ShouHouOrderData2 page of orders,
 * stored in a field named data rather than datas.
 */
package com.tordero.module.withdraw.entities;

import java.io.Serializable;

public class ShouHouParam2 implements Serializable {

	/**
	 * Declared explicitly so the stream identifier does not depend on the default computed from
	 * the class, which shifts whenever its members change.
	 */
	private static final long serialVersionUID = 1L;

	private int count;
	private ShouHouOrderData2 data;
	private int isRedirect;
	private int isSuccess;
	private int login;

	public ShouHouParam2(int count, ShouHouOrderData2 data, int isRedirect, int isSuccess, int login) {
		this.count = count;
		this.data = data;
		this.isRedirect = isRedirect;
		this.isSuccess = isSuccess;
		this.login = login;
	}

	/**
	 * Leaves data null and all ints at 0 until they are set.
	 */
	public ShouHouParam2() {
		super();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ShouHouOrderData2 getData() {
		return data;
	}

	public void setData(ShouHouOrderData2 data) {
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
