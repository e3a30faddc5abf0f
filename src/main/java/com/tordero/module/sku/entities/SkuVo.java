/*
 * Serializable bean for one product in a home-page floor list: id, name, brand English name, image
 * and price, all Strings, each with a getter and setter.
 */
package com.tordero.module.sku.entities;

import java.io.Serializable;

/**
 * A product of a homepage floor list.
 */
public class SkuVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String brandEnName;
    private String image;
    /**
     * price is kept as text, so it is shown as received and any sorting or summing needs parsing.
     */
    private String price;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getBrandEnName() { return brandEnName; }
    public void setBrandEnName(String brandEnName) { this.brandEnName = brandEnName; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
