package com.tordero.module.common.entities;

import java.io.Serializable;

/**
 * Totals of a cart or of a direct purchase: price to pay, amount saved and points.
 */
public class GlobalVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The primitive fields are 0 when never set, never null. A missing total therefore reads as
     * zero.
     */
    private double price;
    private double save;
    private long point;

    public double getPrice() { return price; }
    public void setPrice(double price) { this.price = price; }
    public double getSave() { return save; }
    public void setSave(double save) { this.save = save; }
    /**
     * A whole count, unlike the two money amounts.
     */
    public long getPoint() { return point; }
    public void setPoint(long point) { this.point = point; }
}
