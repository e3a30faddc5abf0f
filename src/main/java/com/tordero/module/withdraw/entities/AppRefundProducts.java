/*
 * Bean for one refunded product line: image URL, name, unit price, quantity and sku id are set
 * only by the constructor and read through getters.
 */
package com.tordero.module.withdraw.entities;

import java.io.Serializable;

/**
 * One product line of a refund: image, name, unit price, quantity and sku id.
 */
public class AppRefundProducts implements Serializable {

	private static final long serialVersionUID = 1L;

	private String imgUrl;
	private String name;
	private double price;
	private int quantity;
	/**
	 * skuId is an int here, while the sku beans hold their id as a String.
	 */
	private int skuId;

	public AppRefundProducts(String imgUrl, String name, double price, int quantity, int skuId) {
		this.imgUrl = imgUrl;
		this.name = name;
		this.price = price;
		this.quantity = quantity;
		this.skuId = skuId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getName() {
		return name;
	}

	public double getPrice() {
		return price;
	}

	public int getQuantity() {
		return quantity;
	}

	public int getSkuId() {
		return skuId;
	}
}
