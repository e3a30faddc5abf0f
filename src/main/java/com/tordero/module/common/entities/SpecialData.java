/*
 * Serializable record of seven strings. The fields are public and have only getters, so they are
 * filled by direct assignment.
 */
package com.tordero.module.common.entities;

import java.io.Serializable;

/**
 * A group-buy (special sale) item.
 */
public class SpecialData implements Serializable {
    private static final long serialVersionUID = 1L;
    public String skuId;
    public String grouponName;
    public String description;
    /**
     * Counts and money values are kept as the strings received; callers must parse them.
     */
    public String buyNum;
    public String price;
    public String discount;
    public String originalImage;

    public String getSkuId() { return skuId; }
    public String getGrouponName() { return grouponName; }
    public String getDescription() { return description; }
    public String getBuyNum() { return buyNum; }
    public String getPrice() { return price; }
    public String getDiscount() { return discount; }
    public String getOriginalImage() { return originalImage; }
}
