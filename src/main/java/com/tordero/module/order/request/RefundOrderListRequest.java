/*
 * Asks the app server for a user's refund orders, sending page and pageSize as the caller's
 * strings, unchanged.
 */
package com.tordero.module.order.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ObjectRequest;

public class RefundOrderListRequest extends ObjectRequest {
    public RefundOrderListRequest(String userId, String page, String pageSize) {
        // Null is passed as the listener, so the base request gets no callback.
        super(null);
        addParam("userId", userId);
        addParam("page", page);
        addParam("pageSize", pageSize);

    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "/app/refund/OrderList";
    }
}
