/*
 * Holds one product record as plain values passed between components: pictures, several prices,
 * brand names and introduction, volume and unit, inventory, identifiers and a set of time values.
 * Nothing is computed here; each setter stores its argument unchanged and each getter returns it,
 * so null or malformed text passes straight through. Almost every field is public, so code may use
 * the field directly or the accessors and both see the same value; originalPrice and
 * mstrGDSpecialBuyLimit are private and reachable only through their accessors.
 */
package com.tordero.data;

import java.io.Serializable;

public class SceKillData implements Serializable {

    /**
     * A fixed serialVersionUID means deserialization checks a stored stream against this number
     * rather than against an identifier computed from the class layout, which would change
     * whenever members are added or removed.
     */
    private static final long serialVersionUID = -5963135661864184809L;

    /**
     * Prices, comment count and inventory are all strings, so any arithmetic or comparison needs
     * the caller to parse them first and to cope with text that is not a number.
     */
    public String image;
    public String vipPrice;
    public String commentsNum;
    public String price;
    public String brandZhName;
    public String brandEnName;
    public String brandImage;
    public String brandIntroduction;
    public String volume;
    public String unit;
    public String inventory;
    public String spuId;
    public String spuZhName;
    public String trialSkuId;

    public String getTrialSkuId() {
        return trialSkuId;
    }

    public void setTrialSkuId(String trialSkuId) {
        this.trialSkuId = trialSkuId;
    }

    public String getIsSuit() {
        return isSuit;
    }

    public void setIsSuit(String isSuit) {
        this.isSuit = isSuit;
    }

    public String getIsCosmeticsCate() {
        return isCosmeticsCate;
    }

    public void setIsCosmeticsCate(String isCosmeticsCate) {
        this.isCosmeticsCate = isCosmeticsCate;
    }

    /**
     * These fields are declared after the accessors that use them; Java resolves fields by name
     * anywhere in the class body, so the order has no effect.
     */
    public String isSuit;
    public String isCosmeticsCate;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBrandImage() {
        return brandImage;
    }

    public void setBrandImage(String brandImage) {
        this.brandImage = brandImage;
    }

    public String getCommentsNum() {
        return commentsNum;
    }

    public void setCommentsNum(String commentsNum) {
        this.commentsNum = commentsNum;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBrandIntroduction() {
        return brandIntroduction;
    }

    public void setBrandIntroduction(String brandIntroduction) {
        this.brandIntroduction = brandIntroduction;
    }

    public String getBrandEnName() {
        return brandEnName;
    }

    public void setBrandEnName(String brandEnName) {
        this.brandEnName = brandEnName;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(String vipPrice) {
        this.vipPrice = vipPrice;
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


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String name;


    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String skuId;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    /**
     * Unlike price and vipPrice, this field is private, so it is read and written only through
     * getOriginalPrice and setOriginalPrice.
     */
    private String originalPrice;
//抢购时间开始
    public String currentTimeMillis;
    /**
     * currentTimeMillis, endDateMillis and differMills are kept as text, so they must be parsed
     * before being compared with a clock reading or with each other.
     */
    public String getCurrentTimeMillis() {
        return currentTimeMillis;
    }
    public void setCurrentTimeMillis(String currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }
    //后台给予的时间信息
    public String endDateMillis;
    public String getEndDateMillis() {
        return endDateMillis;
    }
    public void setEndDateMillis(String endDateMillis) {
        this.endDateMillis = endDateMillis;
    }

    public String differMills;
    public String getDifferMills() {
        return differMills;
    }
    public void setDifferMills(String differMills) {
        this.differMills = differMills;
    }

    public String testStartDateTime;
    public String getTestStartDateTime() {
        return testStartDateTime;
    }
    public void setTestStartDateTime(String testStartDateTime) {
        this.testStartDateTime = testStartDateTime;
    }
    /**
     * startDateMillis is the only numeric time field, a boxed Long that stays null until set;
     * unboxing it while null, for example in arithmetic, throws NullPointerException.
     */
    public Long startDateMillis;
    public Long getStartDateMillis() {
        return startDateMillis;
    }
    public void setStartDateMillis(Long startDateMillis) {
        this.startDateMillis = startDateMillis;
    }

    /**
     * Private like originalPrice and stored as a string, passed through its accessors unchanged.
     */
    private String mstrGDSpecialBuyLimit;

    public String getMstrGDSpecialBuyLimit() {
        return mstrGDSpecialBuyLimit;
    }

    public void setMstrGDSpecialBuyLimit(String mstrGDSpecialBuyLimit) {
        this.mstrGDSpecialBuyLimit = mstrGDSpecialBuyLimit;
    }
}
