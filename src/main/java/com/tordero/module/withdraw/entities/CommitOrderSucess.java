/*
 * Holds four integer fields with getters, setters and a toString that prints all of them. It can
 * be built empty and filled through setters, or built in one call.
 */
package com.tordero.module.withdraw.entities;

public class CommitOrderSucess {

	/**
	 * All four flags are ints, not booleans, so callers compare them against numbers rather than
	 * test them for truth.
	 */
	private int count;
	private int isRedirect;
	private int isSuccess;
	private int login;

	public CommitOrderSucess() {
		super();
	}

	public CommitOrderSucess(int count, int isRedirect, int isSuccess, int login) {
		this.count = count;
		this.isRedirect = isRedirect;
		this.isSuccess = isSuccess;
		this.login = login;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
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
		return "CommitOrderSucess [count=" + count + ", isRedirect=" + isRedirect + ", isSuccess=" + isSuccess + ", login=" + login + "]";
	}

}
