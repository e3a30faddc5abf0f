/*
 * Carries the main details of one product as plain strings: SPU and SKU ids, names, brand data,
 * image, prices, unit, volume, inventory, comment count, discount and trial data. Most fields are
 * public and also have matching getters and setters, so callers may use either path and both see
 * the same value. The group-buy limit and try status are private and reachable only through their
 * accessors. No value is parsed or checked, so numbers such as prices stay in whatever text form
 * the caller stored.
 */
package com.tordero.data;

import java.io.Serializable;

public class Detailed_MainData  implements Serializable
{
	public String spuId;

	public String spuZhName;
	/**
	 * isSuit and isCosmeticsCate are flags kept as text rather than booleans, so callers must
	 * compare the string, and an unset flag is null rather than false.
	 */
	public String isSuit;
	private String mstrGDSpecialBuyLimit;  //团购限购数
	public String getMstrGDSpecialBuyLimit() {
		return mstrGDSpecialBuyLimit;
	}

	public void setMstrGDSpecialBuyLimit(String mstrGDSpecialBuyLimit) {
		this.mstrGDSpecialBuyLimit = mstrGDSpecialBuyLimit;
	}

	public String skuId;
	public String isCosmeticsCate;
	public String trialSkuId;
	public String brandImage;
	public String brandEnName;
	public String brandZhName;
	public String image;
	public String name;
	/**
	 * price, vipPrice, originalPrice and discount are all text; any arithmetic needs parsing by
	 * the caller, and a null or non-numeric value fails there, not in this class.
	 */
	public String price;
	public String unit;
	public String volume;
	public String brandIntroduction;
	public String inventory;
	public String vipPrice;
	public String commentsNum;
	public String discount;
	public String originalPrice;
	/**
	 * trialSkuId and trialSkuPointValue are independent strings; nothing here keeps them
	 * consistent with skuId or with each other.
	 */
	public String trialSkuPointValue;

	/**
	 * Private, unlike the public fields around it, so only getTryStatus and setTryStatus reach it.
	 */
	private String tryStatus;

	public String getTryStatus() {
		return tryStatus;
	}

	public void setTryStatus(String tryStatus) {
		this.tryStatus = tryStatus;
	}




	public String getName()
	{
		return name;
	}
	public void setName(String name)
	{
		this.name = name;
	}
	public String getImage()
	{
		return image;
	}
	public void setImage(String image)
	{
		this.image = image;
	}
	public String getOriginalPrice()
	{
		return originalPrice;
	}
	public void setOriginalPrice(String originalPrice)
	{
		this.originalPrice = originalPrice;
	}
	public String getTrialSkuPointValue()
	{
		return trialSkuPointValue;
	}
	public void setTrialSkuPointValue(String trialSkuPointValue)
	{
		this.trialSkuPointValue = trialSkuPointValue;
	}
	public String getIsCosmeticsCate()
	{
		return isCosmeticsCate;
	}
	public void setIsCosmeticsCate(String isCosmeticsCate)
	{
		this.isCosmeticsCate = isCosmeticsCate;
	}
	public String getTrialSkuId()
	{
		return trialSkuId;
	}
	public void setTrialSkuId(String trialSkuId)
	{
		this.trialSkuId = trialSkuId;
	}
	public String getBrandImage()
	{
		return brandImage;
	}
	public void setBrandImage(String brandImage)
	{
		this.brandImage = brandImage;
	}
	public String getDiscount()
	{
		return discount;
	}
	public void setDiscount(String discount)
	{
		this.discount = discount;
	}
	public String getCommentsNum()
	{
		return commentsNum;
	}
	public void setCommentsNum(String commentsNum)
	{
		this.commentsNum = commentsNum;
	}
	public String getPrice()
	{
		return price;
	}
	public void setPrice(String price)
	{
		this.price = price;
	}
	public String getBrandZhName()
	{
		return brandZhName;
	}
	public void setBrandZhName(String brandZhName)
	{
		this.brandZhName = brandZhName;
	}
	public String getUnit()
	{
		return unit;
	}
	public void setUnit(String unit)
	{
		this.unit = unit;
	}
	public String getVolume()
	{
		return volume;
	}
	public void setVolume(String volume)
	{
		this.volume = volume;
	}
	public String getBrandIntroduction()
	{
		return brandIntroduction;
	}
	public void setBrandIntroduction(String brandIntroduction)
	{
		this.brandIntroduction = brandIntroduction;
	}
	public String getBrandEnName()
	{
		return brandEnName;
	}
	public void setBrandEnName(String brandEnName)
	{
		this.brandEnName = brandEnName;
	}
	public String getInventory()
	{
		return inventory;
	}
	public void setInventory(String inventory)
	{
		this.inventory = inventory;
	}
	public String getVipPrice()
	{
		return vipPrice;
	}
	public void setVipPrice(String vipPrice)
	{
		this.vipPrice = vipPrice;
	}
	public String getSpuId()
	{
		return spuId;
	}
	public void setSpuId(String spuId)
	{
		this.spuId = spuId;
	}
	public String getSpuZhName()
	{
		return spuZhName;
	}
	public void setSpuZhName(String spuZhName)
	{
		this.spuZhName = spuZhName;
	}
	public String getIsSuit()
	{
		return isSuit;
	}
	public void setIsSuit(String isSuit)
	{
		this.isSuit = isSuit;
	}
	public String getSkuId()
	{
		return skuId;
	}
	public void setSkuId(String skuId)
	{
		this.skuId = skuId;
	}
	
	
}
