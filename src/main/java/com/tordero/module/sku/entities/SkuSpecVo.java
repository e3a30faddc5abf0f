/*
 * Serializable bean for one selectable spec of a product: the sku id it maps to, volume, unit,
 * color and inventory, all held as Strings.
 */
package com.tordero.module.sku.entities;

import java.io.Serializable;

/**
 * One spec (volume, unit, color) of a product, with its sku id and inventory.
 */
public class SkuSpecVo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String volume;
    private String unit;
    private String color;
    /**
     * inventory is a String, so checking stock against a number requires parsing first, and it is
     * null when unset.
     */
    private String inventory;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getVolume() { return volume; }
    public void setVolume(String volume) { this.volume = volume; }
    public String getUnit() { return unit; }
    public void setUnit(String unit) { this.unit = unit; }
    public String getColor() { return color; }
    public void setColor(String color) { this.color = color; }
    public String getInventory() { return inventory; }
    public void setInventory(String inventory) { this.inventory = inventory; }
}
