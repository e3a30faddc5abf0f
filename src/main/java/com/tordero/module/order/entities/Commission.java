/*
 * Wraps a discount amount, held as a string, for order details.
 */
package com.tordero.module.order.entities;

public class Commission {

	public String discountPrice;

}
