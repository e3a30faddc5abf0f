/*
 * Sends a purchase check for one user and SKU to purchase/check on the app server and passes the
 * untyped ApiResponse to the callback; getType is overridden to return 0.
 */
package com.tordero.module.meilibao.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class PurchaseCheckRequest extends ObjectRequest {

    public PurchaseCheckRequest(String userId, String skuId, ResponseCallback<ApiResponse> callback) {
        super(callback);
        // userId and skuId must be non-null because replaceAll is called on them directly; "#"
        // becomes "%23" and then every space is removed, so "A #1" is sent as "A%231".
        userId = userId.replaceAll("#", "%23");
        userId = userId.replaceAll(" ", "");
        addParam("userId", userId);
        skuId = skuId.replaceAll("#", "%23");
        skuId = skuId.replaceAll(" ", "");
        addParam("skuId", skuId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "purchase/check";
    }

    @Override
    protected int getType() {
        return 0;
    }
}
