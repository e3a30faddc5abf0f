/*
 * Serializable product summary with image, name, integer volume and unit, listed in
 * CheckCartSkuResult.
 */
package com.tordero.module.cart.entities;

import java.io.Serializable;

public class ProductVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String image;
    public String name;
    public int volume;
    public String unit;
}
