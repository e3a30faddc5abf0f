/*
 * Cancels an order by sending orderNumber and userId to trade/cancelOrder under the app server
 * URL; no result type is declared, so the listener receives a plain ApiResponse.
 */
package com.tordero.module.order.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 取消订单
 *
 */
public class CancelOrderRequest extends ObjectRequest {

    public CancelOrderRequest(String orderNumber, String userId, ResponseCallback<ApiResponse> listener) {
        super(listener);
        addParam("orderNumber", orderNumber);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/cancelOrder";
    }

}
