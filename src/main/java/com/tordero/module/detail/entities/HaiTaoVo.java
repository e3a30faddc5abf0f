/*
 * Plain bean for one cross-border product shown on a detail page: id, Chinese name, image, flag
 * icon and price, each with a getter and setter.
 */
package com.tordero.module.detail.entities;

/**
 * A cross-border (haitao) product with its country flag.
 */
public class HaiTaoVo {
    private String id;
    private String zhName;
    private String image;
    private String flagIcon;
    /**
     * price is a String, so it is shown as received and any arithmetic needs parsing first.
     */
    private String price;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getZhName() { return zhName; }
    public void setZhName(String zhName) { this.zhName = zhName; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getFlagIcon() { return flagIcon; }
    public void setFlagIcon(String flagIcon) { this.flagIcon = flagIcon; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
