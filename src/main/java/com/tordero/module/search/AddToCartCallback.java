/*
 * Callback through which a result list asks its host to add an item to the cart.
 */
package com.tordero.module.search;

public interface AddToCartCallback {
    void addToCart(String resultSkus, int quantity);
}
