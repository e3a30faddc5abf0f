/*
 * Callbacks that let cart rows ask their host to reload the cart or change a SKU's quantity.
 */
package com.tordero.module.cart;

public interface CartActionListener {
    public void onCartChanged();

    public void onSkuQuantityChanged(String sku_id, int quantity);
}
