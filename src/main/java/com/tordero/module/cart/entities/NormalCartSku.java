/*
 * Serializable cart line with public fields, including its CartSku, quantity, checked flag and a
 * double subtotal, plus getters for the SKU and quantity.
 */
package com.tordero.module.cart.entities;

import com.tordero.module.sku.entities.CartSku;

import java.io.Serializable;

public class NormalCartSku implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized forms readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public String activityId;
    public Boolean isHaitao;
	public Boolean checked;
	public double subTotal;
	public int quantity;
	public CartSku cartSku;
    public String activityIcon;
	public String id;

	public CartSku getCartSku() { return cartSku; }

	public int getQuantity() { return quantity; }
}
