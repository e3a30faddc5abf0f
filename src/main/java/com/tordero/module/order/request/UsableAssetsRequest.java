/*
 * Asks assets/getUsable which coupon, red packet, commission and member points a user can apply,
 * sending the order total and a trade JSON string, and parses the reply into
 * OrderConfirmUsableRequest.
 */
package com.tordero.module.order.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.order.entities.OrderConfirmUsableRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class UsableAssetsRequest extends ObjectRequest<OrderConfirmUsableRequest> {

    public UsableAssetsRequest(String userID, double totalPrice, String tradeJson, ResponseCallback<ApiResponse<OrderConfirmUsableRequest>> listener) {
        super(OrderConfirmUsableRequest.class, listener);

        addParam("userId", userID);
        // String.valueOf on a double gives forms such as 100.0 for 100, and E notation from ten
        // million up, e.g. 1.0E7.
        addParam("totalPrice", String.valueOf(totalPrice));
        addParam("tradeJson", tradeJson);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "assets/getUsable";
    }

}
