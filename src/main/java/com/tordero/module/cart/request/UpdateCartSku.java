/*
 * Request that sets the quantity of a SKU already in a user's cart. It has the same parameters as
 * AddCartSku, with the quantity as decimal text, and posts to trade/updateCartSku.
 */
package com.tordero.module.cart.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class UpdateCartSku extends ObjectRequest {
    public UpdateCartSku(String userId, String skuId, int quantity, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", userId);
        addParam("skuId", skuId);
        addParam("quantity", String.valueOf(quantity));
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/updateCartSku";
    }
}
