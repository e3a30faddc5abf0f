/*
 * Serializable bean for one order line: id, Chinese name, image, price, quantity, price type and
 * flags, with payType as a public field that has no getter or setter.
 */
package com.tordero.module.sku.entities;

import java.io.Serializable;

/**
 * One product line of an order. type 1 is priced in yuan, type 2 in points; payType 15 is 美丽宝.
 */
public class Sku implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String skuZhName;
    private String image;
    private double price;
    private int quantity;
    private int type;
    /**
     * isHaitao is boxed and may be null, while isTrial is a primitive that reads false when unset;
     * the getters return each in its own form.
     */
    private Boolean isHaitao;
    private boolean isTrial;
    /**
     * payType is read and written directly, unlike the private fields.
     */
    public int payType;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSkuZhName() { return skuZhName; }
    public void setSkuZhName(String skuZhName) { this.skuZhName = skuZhName; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public int getQuantity() { return quantity; }
    public void setQuantity(int quantity) { this.quantity = quantity; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public Boolean getIsHaitao() { return isHaitao; }
    public void setIsHaitao(Boolean isHaitao) { this.isHaitao = isHaitao; }
    public boolean getIsTrial() { return isTrial; }
    public void setIsTrial(boolean isTrial) { this.isTrial = isTrial; }
}
