/*
 * Pairs one cart SKU with an ActivityVo in a plain holder with public fields.
 */
package com.tordero.module.cart.entities;

import com.tordero.module.common.entities.ActivityVo;

public class CartItem {

    public NormalCartSku normalCartSku;

    public ActivityVo activityVo;

    public CartItem(NormalCartSku normalCartSku, ActivityVo activityVo) {
        this.normalCartSku = normalCartSku;
        this.activityVo = activityVo;
    }
}
