/*
 * Plain bean for one recommended product: id, name, image, price and discount, all held as Strings
 * with matching getters and setters.
 */
package com.tordero.module.detail.entities;

/**
 * A product recommended on a detail page.
 */
public class RecommendVo {
    private String id;
    private String name;
    private String image;
    /**
     * price and discount are Strings, so they are displayed as received; numeric use requires
     * parsing first.
     */
    private String price;
    private String discount;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getDiscount() { return discount; }
    public void setDiscount(String discount) { this.discount = discount; }
}
