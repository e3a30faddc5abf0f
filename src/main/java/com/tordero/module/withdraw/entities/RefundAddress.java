package com.tordero.module.withdraw.entities;

/**
 * Address the refunded goods are sent back to.
 */
public class RefundAddress {

	private String address;
	private int id;
	private String phone;
	private String postCode;

	/**
	 * The fields have no getters, so nothing outside this class can read them except by
	 * reflection.
	 */
	public RefundAddress(String address, int id, String phone, String postCode) {
		this.address = address;
		this.id = id;
		this.phone = phone;
		this.postCode = postCode;
	}
}
