/*
 * Serializable flash-sale record with image URL, name, description, buyer count, price, SKU id and
 * discount, all strings.
 */
package com.tordero.data;

import java.io.Serializable;

public class GrouponVo implements Serializable {
	/**
	 * Explicit no-argument constructor that leaves every field null.
	 */
	public GrouponVo() {

	}

	/**
	 * 闪购实体
	 */
	private static final long serialVersionUID = -8606331123798616735L;

	/**
	 * 图片的URL
	 */
	public String imageSrc;

	/**
	 * 闪购的名称
	 */
	public String grouponName;

	/**
	 * 闪购的描述
	 */
	public String description;

	/**
	 * 购买人数
	 */
	public String buyNum;

	/**
	 * 闪购价
	 */
	private String intPrice;

	/**
	 * 闪购的商品的skuId
	 */
	private String skuId;

	/**
	 * 海购折扣
	 */
	public String discount;

	/**
	 * skuId and intPrice are private and reachable only through accessors, while the other five
	 * fields are public and can also be written directly, bypassing their setters.
	 */
	public String getSkuId() {
		return skuId;
	}

	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}

	public String getIntPrice() {
		return intPrice;
	}

	public void setIntPrice(String intPrice) {
		this.intPrice = intPrice;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBuyNum() {
		return buyNum;
	}

	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

	public String getGrouponName() {
		return grouponName;
	}

	public void setGrouponName(String grouponName) {
		this.grouponName = grouponName;
	}
}
