/*
 * Loads one page of a user's orders of the given type from trade/getOrderByIdType and parses it
 * into an OrderListResult.
 */
package com.tordero.module.order.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.order.entities.OrderListResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 按类型获取订单列表
 *
 */
public class OrderByIdTypeRequest extends ObjectRequest<OrderListResult> {

    public OrderByIdTypeRequest(String userId, String type, int page, ResponseCallback<ApiResponse<OrderListResult>> listener) {
        super(OrderListResult.class, listener);

        addParam("userId", userId);
        addParam("type", type);
        // Only the page number varies; it is converted with String.valueOf, and the page size
        // below is fixed at 20 per call.
        addParam("page", String.valueOf(page));
        addParam("pageNum", "20");
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/getOrderByIdType";
    }

}
