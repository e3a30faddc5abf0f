/*
 * Response holder pairing a hint string with a URL.
 */
package com.tordero.module.trade.entities;

public class ShoppingCartResult {
    public String hint;
    public String url;
}
