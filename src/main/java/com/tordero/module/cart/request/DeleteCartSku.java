/*
 * Request that removes one SKU from a user's cart. It sends only userId and skuId, and the URL is
 * the app server base followed by trade/deleteCartSku.
 */
package com.tordero.module.cart.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class DeleteCartSku extends ObjectRequest {
    public DeleteCartSku(String userId, String skuId, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", userId);
        addParam("skuId", skuId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/deleteCartSku";
    }
}
