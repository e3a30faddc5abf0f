/*
 * Serializable record for a flash-group item: prices, buyer and sales counts, stock, timing,
 * description, image, SKU id and whether it is a suit, plus started and ended flags. All values
 * but the two flags are strings, so parsing and formatting are left to the code that reads them.
 */
package com.tordero.data;

import java.io.Serializable;

public class FlashData implements Serializable{

	/**
	 * 闪团实体类
	 */
	private static final long serialVersionUID = 3361826552472054825L;
	
	/**
	 * 购买价格
	 */
	private String decimalPrice;
	
	/**
	 * 闪团价
	 */
	private String intPrice;
	
	/**
	 * 购买人数
	 */
	private String buyNum;
	
	/**
	 * 原价用于显示的字符串
	 */
	private String originalPrice;
	
	/**
	 * 海购折扣
	 */
	private String discount;
	
	/**
	 * 闪团的名称
	 */
	private String grouponName;
	
	/**
	 * 预览时间
	 */
	private String startTime;
	
	/**
	 * 闪团开始时间
	 */
	private String endTime;
	
	/**
	 * 闪团的描述
	 */
	private String description;
	
	/**
	 * 单位的字符串
	 */
	private String unit;
	
	/**
	 * 商品库存
	 */
	private String inventory;
	
	/**
	 * 销售量
	 */
	private String volume;
	
	/**
	 * 商品的skuId
	 */
	private String skuId;
	
	/**
	 * 原图
	 */
	private String originalImage;
	
	/**
	 * 闪团是否套装
	 */
	private String isSuit;
	
	/**
	 * 距离闪团开始剩余时间，单位秒
	 */
	private String restTime;
	
	/**
	 * 闪团是否已经结束
	 */
	private boolean isEnded;
	
	/**
	 * 闪团是否已经开始
	 */
	private boolean isStarted;
	
	/**
	 * Accessors are plain field reads and writes with no validation, so any string, including
	 * null, is stored as given.
	 */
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

	/**
	 * startTime and endTime are kept as the strings given, with no format or ordering enforced
	 * here.
	 */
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

	/**
	 * The two flags are primitives and read false until set.
	 */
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

	/**
	 * Returned as stored; a caller counting down must parse it as a number of seconds itself.
	 */
	public String getRestTime() {
		return restTime;
	}

	public void setRestTime(String restTime) {
		this.restTime = restTime;
	}

	/**
	 * Under JavaBeans naming both isIsStarted and setisStarted resolve to the property isStarted,
	 * as isIsEnded and setIsEnded resolve to isEnded, so bean-based mappers pair each getter with
	 * its setter.
	 */
	public boolean isIsStarted() {
		return isStarted;
	}

	public void setisStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}

	
}
