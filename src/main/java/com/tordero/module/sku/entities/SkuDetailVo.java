/*
 * Serializable holder for one product's detail data: ids, names, brand fields, price strings,
 * stock and purchase-limit values, activity and gift fields, and lists of images and SkuSpecVo
 * entries. It has no logic. Each field is private and reached through its own getter and setter,
 * which only read or write that field. Prices, discount, inventory and comment count are kept as
 * strings, so any arithmetic or comparison needs parsing by the caller. Boolean fields are wrapper
 * objects and may be null, while int fields read 0 when never set.
 */
package com.tordero.module.sku.entities;

import java.io.Serializable;
import java.util.List;

public class SkuDetailVo implements Serializable
{

	/**
	 * Kept constant so that Java serialization still reads streams written before compatible field
	 * changes; changing it makes earlier serialized instances fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String  skuId;
	private String  trialSkuId;
	private String  trialSkuPointValue;
	private String  name;
	/**
	 * A separate field from getCanBuyNum below: the getter getCanBuyNum() returns this field,
	 * while the field named getCanBuyNum is reached only through getGetCanBuyNum and
	 * setGetCanBuyNum.
	 */
	private int     canBuyNum;
	private String cradle;
	private String description;
	private String  spuId;
	private String  spuEnName;
	private String  image;
	private String  spuZhName;
	/**
	 * These three flags are Boolean wrappers, so null is distinct from false; test them with
	 * Boolean.TRUE.equals to avoid unboxing a null.
	 */
	private Boolean isGroupon;
	private Boolean isAppPrice;
	private Boolean isHaitao;
	private String  appPrice;
	private String  flagIcon;
	/**
	 * Held as a String rather than a Boolean, as is isCosmeticsCate, so callers compare text.
	 */
	private String  isSuit;	
	/**
	 * Null until set; the setter stores the given list reference, so later changes to that list
	 * show through this object.
	 */
	private List<SkuSpecVo> tagSkuMapList;
	private String  discount;
	private String  volume; 
	private String mstrGDSpecialBuyLimit;  
	private String  unit; 
	private int getCanBuyNum;
	/**
	 * Like vipPrice, appPrice and originalPrice, the price is text and carries no number type or
	 * currency.
	 */
	private String  price;
	private String  vipPrice; 
	private String activityContent; 
	private String  trialSkuInventory;
	/**
	 * An int that reads 0 when unset; the code attaches no unit to it.
	 */
	private int delayDeliveryDate;
	private String  inventory;
	private String activityUrl;
	private String  isCosmeticsCate;
	private String tryStatus;
	/**
	 * An int flag, not a Boolean, so an unset value and an explicit 0 look the same.
	 */
	private int isNoInventoryProduct;
	private String activityIcon; 
	/**
	 * A String field separate from the int buyLimit; the two have their own accessors and are
	 * never kept in step here.
	 */
	private String buyLimited;
	private String  commentsNum;
	private String  brandZhName;
	private String  brandIntroduction;
	private String  brandEnName; 
	private String  brandImage;
	/**
	 * An int that reads 0 when unset, so 0 cannot be told apart from a missing gift id.
	 */
	private int giftId;  
	private int buyLimit;  
	private String  originalPrice;  
	private String giftContent;
	/**
	 * Null until set; like tagSkuMapList, the setter keeps the caller's list reference.
	 */
	private List<String> images;
	
	
	public Boolean getIsGroupon()
	{
		return isGroupon;
	}
	
	public void setIsGroupon(Boolean isGroupon)
	{
		this.isGroupon = isGroupon;
	}
	
	public String getSkuId()
	{
		return skuId;
	}

	public void setSkuId(String skuId)
	{
		this.skuId = skuId;
	}


	
	
	
	public String getCradle()
	{
		return cradle;
	}

	public void setCradle(String cradle)
	{
		this.cradle = cradle;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public String getBuyLimited()
	{
		return buyLimited;
	}

	public void setBuyLimited(String buyLimited)
	{
		this.buyLimited = buyLimited;
	}

	public String getSpuEnName()
	{
		return spuEnName;
	}

	public void setSpuEnName(String spuEnName)
	{
		this.spuEnName = spuEnName;
	}

	public String getFlagIcon()
	{
		return flagIcon;
	}

	public void setFlagIcon(String flagIcon)
	{
		this.flagIcon = flagIcon;
	}

	public String getVipPrice()
	{
		return vipPrice;
	}

	public void setVipPrice(String vipPrice)
	{
		this.vipPrice = vipPrice;
	}

	public String getTrialSkuId()
	{
		return trialSkuId;
	}

	public void setTrialSkuId(String trialSkuId)
	{
		this.trialSkuId = trialSkuId;
	}

	public String getTrialSkuPointValue()
	{
		return trialSkuPointValue;
	}

	public void setTrialSkuPointValue(String trialSkuPointValue)
	{
		this.trialSkuPointValue = trialSkuPointValue;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}
	/**
	 * Reads canBuyNum, not the field named getCanBuyNum.
	 */
	public int getCanBuyNum()
	{
		return canBuyNum;
	}

	public void setCanBuyNum(int canBuyNum)
	{
		this.canBuyNum = canBuyNum;
	}

	public String getBrandEnName()
	{
		return brandEnName;
	}

	public void setBrandEnName(String brandEnName)
	{
		this.brandEnName = brandEnName;
	}

	public String getCommentsNum()
	{
		return commentsNum;
	}

	public void setCommentsNum(String commentsNum)
	{
		this.commentsNum = commentsNum;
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

	public String getImage()
	{
		return image;
	}

	public void setImage(String image)
	{
		this.image = image;
	}

	public String getIsCosmeticsCate()
	{
		return isCosmeticsCate;
	}

	public void setIsCosmeticsCate(String isCosmeticsCate)
	{
		this.isCosmeticsCate = isCosmeticsCate;
	}

	public String getIsSuit()
	{
		return isSuit;
	}

	public void setIsSuit(String isSuit)
	{
		this.isSuit = isSuit;
	}

	public String getBrandIntroduction()
	{
		return brandIntroduction;
	}

	public void setBrandIntroduction(String brandIntroduction)
	{
		this.brandIntroduction = brandIntroduction;
	}

	public String getDiscount()
	{
		return discount;
	}

	public void setDiscount(String discount)
	{
		this.discount = discount;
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

	public String getPrice()
	{
		return price;
	}

	public void setPrice(String price)
	{
		this.price = price;
	}

	public String getOriginalPrice()
	{
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice)
	{
		this.originalPrice = originalPrice;
	}

	public String getBrandImage()
	{
		return brandImage;
	}

	public void setBrandImage(String brandImage)
	{
		this.brandImage = brandImage;
	}

	public String getInventory()
	{
		return inventory;
	}

	public void setInventory(String inventory)
	{
		this.inventory = inventory;
	}

	public String getVolume()
	{
		return volume;
	}

	public void setVolume(String volume)
	{
		this.volume = volume;
	}

	public String getTrialSkuInventory()
	{
		return trialSkuInventory;
	}

	public void setTrialSkuInventory(String trialSkuInventory)
	{
		this.trialSkuInventory = trialSkuInventory;
	}

	public String getTryStatus()
	{
		return tryStatus;
	}

	public void setTryStatus(String tryStatus)
	{
		this.tryStatus = tryStatus;
	}

	public String getMstrGDSpecialBuyLimit()
	{
		return mstrGDSpecialBuyLimit;
	}

	public void setMstrGDSpecialBuyLimit(String mstrGDSpecialBuyLimit)
	{
		this.mstrGDSpecialBuyLimit = mstrGDSpecialBuyLimit;
	}

	public Boolean getIsAppPrice()
	{
		return isAppPrice;
	}

	public void setIsAppPrice(Boolean isAppPrice)
	{
		this.isAppPrice = isAppPrice;
	}

	public String getAppPrice()
	{
		return appPrice;
	}

	public void setAppPrice(String appPrice)
	{
		this.appPrice = appPrice;
	}

	public String getActivityUrl()
	{
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl)
	{
		this.activityUrl = activityUrl;
	}

	public String getActivityIcon()
	{
		return activityIcon;
	}

	public void setActivityIcon(String activityIcon)
	{
		this.activityIcon = activityIcon;
	}

	public String getActivityContent()
	{
		return activityContent;
	}

	public void setActivityContent(String activityContent)
	{
		this.activityContent = activityContent;
	}

	public int getBuyLimit()
	{
		return buyLimit;
	}

	public void setBuyLimit(int buyLimit)
	{
		this.buyLimit = buyLimit;
	}
	
	/**
	 * Reads the field named getCanBuyNum, which is independent of canBuyNum returned by
	 * getCanBuyNum().
	 */
	public int getGetCanBuyNum()
	{
		return getCanBuyNum;
	}

	public void setGetCanBuyNum(int getCanBuyNum)
	{
		this.getCanBuyNum = getCanBuyNum;
	}

	public void setGiftContent(String giftContent)
	{
		this.giftContent = giftContent;
	}
	
	public String getGiftContent()
	{
		return giftContent;
	}
	
	public void setGiftId(int giftId)
	{
		this.giftId = giftId;
	}
	
	public int getGiftId()
	{
		return giftId;
	}
	
	public List<String> getImages()
	{
		return images;
	}

	public void setImages(List<String> images)
	{
		this.images = images;
	}

	

	/**
	 * Returns the stored reference itself, so callers modifying the list change this object's
	 * data.
	 */
	public List<SkuSpecVo> getTagSkuMapList()
	{
		return tagSkuMapList;
	}

	public void setTagSkuMapList(List<SkuSpecVo> tagSkuMapList)
	{
		this.tagSkuMapList = tagSkuMapList;
	}

	/**
	 * Returns the int flag as stored; 0 is also the value when it was never set.
	 */
	public int getIsNoInventoryProduct()
	{
		return isNoInventoryProduct;
	}

	public void setIsNoInventoryProduct(int isNoInventoryProduct)
	{
		this.isNoInventoryProduct = isNoInventoryProduct;
	}

	public int getDelayDeliveryDate()
	{
		return delayDeliveryDate;
	}

	public void setDelayDeliveryDate(int delayDeliveryDate)
	{
		this.delayDeliveryDate = delayDeliveryDate;
	}

	public Boolean getIsHaitao()
	{
		return isHaitao;
	}

	public void setIsHaitao(Boolean isHaitao)
	{
		this.isHaitao = isHaitao;
	}

		
	
}
