/*
 * Serializable bean for one flash-sale item, carrying prices, times, stock, sales counts and flags
 * through plain getters and setters. Most values are strings kept exactly as received. The ended
 * and started flags are primitive booleans, while the overseas flag is a boxed Boolean that stays
 * null until set. FlashBuyItemView reads the image, discount, name, prices, description and
 * inventory to fill one row, and TemaiActivity reads the SKU id to build the detail link.
 */
package com.tordero.module.homepage.entities;

import java.io.Serializable;

/**
 * 特卖数据信息
 */
public class FlashData implements Serializable {
	private static final long serialVersionUID = 3361826552472054825L;
	/**
	 * Shown by FlashBuyItemView as the current price text with no formatting or currency sign
	 * added.
	 */
	private String intPrice;		//现价金额
	private String endTime;			//结束时间
	private String grouponName;		//商品名称
	private String discount;		//折扣
	private String startTime ;		//开始时间
	private String originalPrice;	//原价
	private String originalImage ;	//原图信息
	private String description;     //描述
	//特卖
	private String buyNum; // 参团人数
	private String restTime; // 剩余时间
	/**
	 * FlashBuyItemView treats an empty, null or "0" value as sold out and any other text as in
	 * stock.
	 */
	private String inventory; // 库存
	private String volume;  // 销量
	private String decimalPrice;
	private String isSuit; // 是否套餐
	/**
	 * TemaiActivity builds the "/sku/<id>.html" detail path from this value.
	 */
	private String skuId; // skuID
	private String unit; // 库存单位
	private boolean isEnded; // 是否已结束
	private boolean isStarted; // 是否已开始
	/**
	 * Boxed, so unlike the two flags above it reads as null when never set.
	 */
	private Boolean isHaitao; // 是否海淘
	public String getIntPrice() {
		return intPrice;
	}
	public void setIntPrice(String intPrice) {
		this.intPrice = intPrice;
	}
	public String getBuyNum() {
		return buyNum;
	}
	public void setBuyNum(String buyNum) {
		this.buyNum = buyNum;
	}
	public String getDecimalPrice() {
		return decimalPrice;
	}
	public void setDecimalPrice(String decimalPrice) {
		this.decimalPrice = decimalPrice;
	}
	public String getIsSuit() {
		return isSuit;
	}
	public void setIsSuit(String isSuit) {
		this.isSuit = isSuit;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getGrouponName() {
		return grouponName;
	}
	public void setGrouponName(String grouponName) {
		this.grouponName = grouponName;
	}

	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public boolean isIsEnded() {
		return isEnded;
	}
	public void setIsEnded(boolean isEnded) {
		this.isEnded = isEnded;
	}
	public String getOriginalImage() {
		return originalImage;
	}
	public void setOriginalImage(String originalImage) {
		this.originalImage = originalImage;
	}
	public String getOriginalPrice() {
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getInventory() {
		return inventory;
	}
	public void setInventory(String inventory) {
		this.inventory = inventory;
	}
	public String getVolume() {
		return volume;
	}
	public void setVolume(String volume) {
		this.volume = volume;
	}
	public String getSkuId() {
		return skuId;
	}
	public void setSkuId(String skuId) {
		this.skuId = skuId;
	}
	public String getRestTime() {
		return restTime;
	}
	public void setRestTime(String restTime) {
		this.restTime = restTime;
	}
	public boolean isIsStarted() {
		return isStarted;
	}
	public void setisStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}
	/**
	 * Returns null when never set, and unboxing that into a boolean throws NullPointerException.
	 */
	public Boolean getIsHaitao() {
		return isHaitao;
	}
	public void setIsHaitao(Boolean isHaitao) {
		this.isHaitao = isHaitao;
	}
}
