/*
 * Request that checks a comma-free or listed SKU id string. The base class receives
 * CheckCartSkuResult.class together with a callback typed ApiResponse<CheckCartSkuResult>, and the
 * URL is the app server base followed by trade/checkCartSku.
 */
package com.tordero.module.cart.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.cart.entities.CheckCartSkuResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class CheckCartSku extends ObjectRequest<CheckCartSkuResult> {
    public CheckCartSku(String skuIds, ResponseCallback<ApiResponse<CheckCartSkuResult>> callback) {
        super(CheckCartSkuResult.class, callback);
        addParam("skuIds", skuIds);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/checkCartSku";
    }
}
