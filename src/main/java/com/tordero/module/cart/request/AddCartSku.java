/*
 * Request that adds a SKU to a user's cart. The constructor sets the userId, skuId and quantity
 * parameters, and getUrl joins the app server base URL with the trade path.
 */
package com.tordero.module.cart.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class AddCartSku extends ObjectRequest {
    public AddCartSku(String userId, String skuId, int quantity, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", userId);
        addParam("skuId", skuId);
        // The quantity is sent as its decimal text, so 3 becomes "3".
        addParam("quantity", String.valueOf(quantity));
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/addCartSku";
    }
}
