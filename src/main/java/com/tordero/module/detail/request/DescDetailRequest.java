/*
 * Requests a SKU's description detail as a DescDetailResult: the SKU id goes in as a request
 * parameter, and the URL is the app server base followed by the sku/descDetail path.
 */
package com.tordero.module.detail.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.detail.entities.DescDetailResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * desc:商品图文介绍请求
 */
public class DescDetailRequest extends ObjectRequest<DescDetailResult> {
    public DescDetailRequest(String skuId, ResponseCallback<ApiResponse<DescDetailResult>> callback) {
        super(DescDetailResult.class, callback);
        addParam("", skuId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "sku/descDetail";
    }
}
