/*
 * Result of the cart SKU check: a product list plus minimum and maximum delivery delay values.
 */
package com.tordero.module.cart.entities;

import java.util.List;

public class CheckCartSkuResult {
    public List<ProductVo> productVOs;
    public int mindelayDeliveryDate;
    public int maxdelayDeliveryDate;
}
