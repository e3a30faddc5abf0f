/*
 * Confirms an order by sending orderNumber and userId to trade/confirmOrder on the app server; no
 * result type is declared, so the listener takes a plain ApiResponse.
 */
package com.tordero.module.order.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 确认
 *
 */
public class ConfirmOrderRequest extends ObjectRequest {

    public ConfirmOrderRequest(String orderNumber, String userId, ResponseCallback<ApiResponse> listener) {
        super(listener);
        addParam("orderNumber", orderNumber);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/confirmOrder";
    }

}
