/*
 * Serializable bean for the product of one cart line: name and image, spec and color, current and
 * original price, stock, purchase cap and three flags. Prices and flags use boxed types, so each
 * can be null when unset, while inventory and canBuyNum are ints that default to 0.
 */
package com.tordero.module.sku.entities;

import java.io.Serializable;

/**
 * The product of one cart line: price, stock, purchase limit and its flags.
 */
public class CartSku implements Serializable {
    /**
     * Fixes the serialized form's version, so stored or passed instances stay readable while this
     * value is unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String id;
    private String itemZhName;
    private String image;
    private String specification;
    private String color;
    /**
     * Boxed Double: unboxing an unset price or originalPrice in arithmetic throws
     * NullPointerException, so check for null first.
     */
    private Double price;
    private Double originalPrice;
    private int inventory;
    /**
     * canBuyNum is a plain int, so an absent value reads as 0, the same as a real zero.
     */
    private int canBuyNum;
    /**
     * The three Boolean flags can be true, false or null; Boolean.TRUE.equals reads null as false
     * without throwing.
     */
    private Boolean isTrial;
    private Boolean isNumLimited;
    private Boolean isAppSpecialPrice;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getItemZhName() { return itemZhName; }
    public void setItemZhName(String itemZhName) { this.itemZhName = itemZhName; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getSpecification() { return specification; }
    public void setSpecification(String specification) { this.specification = specification; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public Double getPrice() { return price; }
    public void setPrice(Double price) { this.price = price; }
    public Double getOriginalPrice() { return originalPrice; }
    public void setOriginalPrice(Double originalPrice) { this.originalPrice = originalPrice; }
    public int getInventory() { return inventory; }
    public void setInventory(int inventory) { this.inventory = inventory; }
    public int getCanBuyNum() { return canBuyNum; }
    public void setCanBuyNum(int canBuyNum) { this.canBuyNum = canBuyNum; }
    public Boolean getIsTrial() { return isTrial; }
    public void setIsTrial(Boolean isTrial) { this.isTrial = isTrial; }
    public Boolean getIsNumLimited() { return isNumLimited; }
    public void setIsNumLimited(Boolean isNumLimited) { this.isNumLimited = isNumLimited; }
    public Boolean getIsAppSpecialPrice() { return isAppSpecialPrice; }
    public void setIsAppSpecialPrice(Boolean isAppSpecialPrice) { this.isAppSpecialPrice = isAppSpecialPrice; }
}
