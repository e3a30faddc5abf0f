/*
 * Holds the details of one SKU as plain fields, each read and written through an accessor pair:
 * identity and names of the SKU, its SPU and brand, several price figures, stock, trial, activity,
 * purchase-limit and gift data. Accessors only copy values in and out, with no parsing, checks or
 * derived values, so most numbers and flags stay as the strings they were set with. The class is
 * set up for binding with Jackson, which tolerates extra input properties, and for standard Java
 * serialization.
 */
package com.tordero.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * When Jackson maps JSON to this class, input properties with no matching member are skipped
 * instead of failing the whole read, so extra properties in the input do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SkuDetailVo implements Serializable {

	/**
	 * Declared explicitly so the serial identity does not depend on the JVM's computed default;
	 * changing it makes previously stored streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String spuId;

	/**
	 * Price values are kept as text, exactly as set; code that compares or sums them must parse
	 * first, and null, empty or non-numeric text passes through unchanged.
	 */
	private String price;

	private String spuZhName;

	private String discount;

	/**
	 * Stock is a String too, so a missing value reads as null rather than 0, unlike the int fields
	 * further down.
	 */
	private String inventory;

	private String brandZhName;

	private String originalPrice;

	private String unit;

	private String skuId;

	private String brandImage;

	private String commentsNum;

	private String brandEnName;

	private String image;

	/**
	 * Yes/no flags such as this one and isSuit are strings, not booleans, and nothing here checks
	 * which values they hold.
	 */
	private String isCosmeticsCate;

	private String isSuit;

	private String vipPrice;

	private String volume;

	private String trialSkuId;

	private String trialSkuInventory;

	private String brandIntroduction;

	private String name;

	private String mstrGDSpecialBuyLimit;
	
	private String trialSkuPointValue;
	
	/**
	 * Boxed Boolean, so it has three states: true, false, and null when never set; unboxing a null
	 * into a boolean throws NullPointerException.
	 */
	private Boolean isAppPrice;
	
	private String appPrice;
	
	private String activityUrl;
	
    private String activityIcon;
    
    private String activityContent;
    
    /**
     * Primitive int, so it reads 0 when never set or when the input omits it, which cannot be told
     * apart from an explicit 0.
     */
    private int buyLimit;
    
    /**
     * Despite its name this is a field, not a method; its accessors are getGetCanBuyNum and
     * setGetCanBuyNum, which bean-style tools map to the property name getCanBuyNum.
     */
    private int getCanBuyNum;
        
    private String tryStatus;
    
    public String getTrialSkuId() {
        return trialSkuId;
    }

    public void setTrialSkuId(String trialSkuId) {
        this.trialSkuId = trialSkuId;
    }
    
    public String getTrialSkuPointValue() {
        return trialSkuPointValue;
    }

    public void setTrialSkuPointValue(String trialSkuPointValue) {
        this.trialSkuPointValue = trialSkuPointValue;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public String getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String getSpuId() {
        return spuId;
    }

    public void setSpuId(String spuId) {
        this.spuId = spuId;
    }

    public String getSpuZhName() {
        return spuZhName;
    }

    public void setSpuZhName(String spuZhName) {
        this.spuZhName = spuZhName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsCosmeticsCate() {
        return isCosmeticsCate;
    }

    public void setIsCosmeticsCate(String isCosmeticsCate) {
        this.isCosmeticsCate = isCosmeticsCate;
    }

    public String getIsSuit() {
        return isSuit;
    }

    public void setIsSuit(String isSuit) {
        this.isSuit = isSuit;
    }

    public String getBrandIntroduction() {
        return brandIntroduction;
    }

    public void setBrandIntroduction(String brandIntroduction) {
        this.brandIntroduction = brandIntroduction;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getBrandZhName() {
        return brandZhName;
    }

    public void setBrandZhName(String brandZhName) {
        this.brandZhName = brandZhName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * @return the trialSkuInventory
     */
    public String getTrialSkuInventory() {
        return trialSkuInventory;
    }

    /**
     * @param trialSkuInventory the trialSkuInventory to set
     */
    public void setTrialSkuInventory(String trialSkuInventory) {
        this.trialSkuInventory = trialSkuInventory;
    }

    /**
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return the tryStatus
     */
    public String getTryStatus() {
        return tryStatus;
    }

    /**
     * @param tryStatus the tryStatus to set
     */
    public void setTryStatus(String tryStatus) {
        this.tryStatus = tryStatus;
    }

    /**
     * @return the mstrGDSpecialBuyLimit
     */
    public String getMstrGDSpecialBuyLimit() {
        return mstrGDSpecialBuyLimit;
    }

    /**
     * @param mstrGDSpecialBuyLimit the mstrGDSpecialBuyLimit to set
     */
    public void setMstrGDSpecialBuyLimit(String mstrGDSpecialBuyLimit) {
        this.mstrGDSpecialBuyLimit = mstrGDSpecialBuyLimit;
    }

	/**
	 * Named with get rather than is, so Jackson exposes it as the property isAppPrice; the result
	 * may be null.
	 */
	public Boolean getIsAppPrice() {
		return isAppPrice;
	}

	public void setIsAppPrice(Boolean isAppPrice) {
		this.isAppPrice = isAppPrice;
	}

	public String getAppPrice() {
		return appPrice;
	}

	public void setAppPrice(String appPrice) {
		this.appPrice = appPrice;
	}
	
	public String getActivityUrl() {
		return activityUrl;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public String getActivityIcon() {
		return activityIcon;
	}

	public void setActivityIcon(String activityIcon) {
		this.activityIcon = activityIcon;
	}

	public String getActivityContent() {
		return activityContent;
	}

	public void setActivityContent(String activityContent) {
		this.activityContent = activityContent;
	}
	

	public int getBuyLimit() {
		return buyLimit;
	}

	public void setBuyLimit(int buyLimit) {
		this.buyLimit = buyLimit;
	}

	public int getGetCanBuyNum() {
		return getCanBuyNum;
	}

	public void setGetCanBuyNum(int getCanBuyNum) {
		this.getCanBuyNum = getCanBuyNum;
	}
	
	/**
	 * Gift data sits after the other accessors; giftId is an int and reads 0 until set.
	 */
	private String giftContent;
	
    private int giftId;
    
    public void SetGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public String getGiftContent() {
        return giftContent;
    }
    
    public void SetGiftId(int giftId) {
        this.giftId = giftId;
    }

    public int getGiftId() {
        return giftId;
    }
    
}
