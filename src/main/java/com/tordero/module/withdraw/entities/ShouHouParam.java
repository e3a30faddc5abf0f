/*
 * Serializable envelope that pairs a ShouHouData payload with four integer fields: count,
 * isRedirect, isSuccess and login. CommitOrderSucess carries the same four integers on their own.
 */
package com.tordero.module.withdraw.entities;

import java.io.Serializable;

public class ShouHouParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private int count;
	/**
	 * Because this class is Serializable, the nested ShouHouData is written along with it, and
	 * that class's serialVersionUID must match on both sides when reading back.
	 */
	private ShouHouData datas;
	private int isRedirect;
	private int isSuccess;
	private int login;

	public ShouHouParam(int count, ShouHouData datas, int isRedirect, int isSuccess, int login) {
		this.count = count;
		this.datas = datas;
		this.isRedirect = isRedirect;
		this.isSuccess = isSuccess;
		this.login = login;
	}

	/**
	 * The no-argument constructor leaves datas null and every int at 0 until the setters run.
	 */
	public ShouHouParam() {
		super();
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ShouHouData getDatas() {
		return datas;
	}

	public void setDatas(ShouHouData datas) {
		this.datas = datas;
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
		return "ShouHouParam [count=" + count + ", data=" + datas + ", isRedirect=" + isRedirect + ", isSuccess=" + isSuccess + ", login=" + login + "]";
	}
}
