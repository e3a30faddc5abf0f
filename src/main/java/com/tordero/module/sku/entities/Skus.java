package com.tordero.module.sku.entities;

import java.io.Serializable;

/**
 * Serializable value object for one SKU: int id and type, image, Chinese name, quantity, four
 * Boolean flags and two Double prices. It has a no-argument constructor and a full constructor
 * that sets every field. toString writes each instance field as name=value for logging.
 */
public class Skus implements Serializable
{
    private static final long serialVersionUID = 1L;

    private int      id;
    private String   image;
    private Boolean  isAppPrice;
    private Boolean  isGroupon;
    private Boolean  isHaitao;
    private Boolean  isTrial;
    /**
     * Prices are Double wrappers and may be null; unboxing a null one to double throws
     * NullPointerException.
     */
    private Double   originalPrice;
    private Double   price;
    private int     quantity;
    private String   skuZhName;
    private int type;

    /**
     * Leaves id, quantity and type at 0 and every object field null until the setters run.
     */
    public Skus()
    {
    }

    /**
     * Parameters are positional, and several share a type (four Boolean, two Double). Swapping,
     * for example, isGroupon and isHaitao, or originalPrice and price, still compiles but stores
     * the values in the wrong fields.
     */
    public Skus(int id, String image, Boolean isAppPrice, Boolean isGroupon, Boolean isHaitao, Boolean isTrial, Double originalPrice, Double price,
                int quantity, String skuZhName, int type)
    {
        this.id = id;
        this.image = image;
        this.isAppPrice = isAppPrice;
        this.isGroupon = isGroupon;
        this.isHaitao = isHaitao;
        this.isTrial = isTrial;
        this.originalPrice = originalPrice;
        this.price = price;
        this.quantity = quantity;
        this.skuZhName = skuZhName;
        this.type = type;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getImage()
    {
        return image;
    }

    public void setImage(String image)
    {
        this.image = image;
    }

    public Boolean getIsAppPrice()
    {
        return isAppPrice;
    }

    public void setIsAppPrice(Boolean isAppPrice)
    {
        this.isAppPrice = isAppPrice;
    }

    public Boolean getIsGroupon()
    {
        return isGroupon;
    }

    public void setIsGroupon(Boolean isGroupon)
    {
        this.isGroupon = isGroupon;
    }

    public Boolean getIsHaitao()
    {
        return isHaitao;
    }

    public void setIsHaitao(Boolean isHaitao)
    {
        this.isHaitao = isHaitao;
    }

    public Boolean getIsTrial()
    {
        return isTrial;
    }

    public void setIsTrial(Boolean isTrial)
    {
        this.isTrial = isTrial;
    }

    public Double getOriginalPrice()
    {
        return originalPrice;
    }

    public void setOriginalPrice(Double originalPrice)
    {
        this.originalPrice = originalPrice;
    }

    public Double getPrice()
    {
        return price;
    }

    public void setPrice(Double price)
    {
        this.price = price;
    }

    public int getQuantity()
    {
        return quantity;
    }

    public void setQuantity(int quantity)
    {
        this.quantity = quantity;
    }

    public String getSkuZhName()
    {
        return skuZhName;
    }

    public void setSkuZhName(String skuZhName)
    {
        this.skuZhName = skuZhName;
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    @Override
    public String toString()
    {
        // The text starts with "Sku [" rather than the class name, and null fields print as null.
        // For id 7, image a.jpg and isHaitao null, the output begins "Sku [id=7, image=a.jpg" and
        // contains "isHaitao=null".
        return "Sku [id=" + id + ", image=" + image + ", isAppPrice=" + isAppPrice + ", isGroupon=" + isGroupon + ", isHaitao=" + isHaitao
               + ", isTrial=" + isTrial + ", originalPrice=" + originalPrice + ", price=" + price + ", quantity=" + quantity + ", skuZhName=" + skuZhName + ", type="
               + type + "]";
    }
    
}
