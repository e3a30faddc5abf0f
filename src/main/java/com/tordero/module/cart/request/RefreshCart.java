/*
 * Request that refreshes a user's cart and is typed to RefreshCartResult. It always sends userId
 * and comeFrom "android", and it sends itemIdStr only in some cases. The URL is the app server
 * base followed by trade/refreshCart.
 */
package com.tordero.module.cart.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.cart.entities.RefreshCartResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class RefreshCart extends ObjectRequest<RefreshCartResult> {
    public RefreshCart(String userId, String itemIds, ResponseCallback<ApiResponse<RefreshCartResult>> callback) {
        super(RefreshCartResult.class, callback);
        addParam("userId", userId);
        addParam("comeFrom", "android");
        // item ids are only sent when they are given as a list
        if(itemIds.indexOf("[") != -1) {
            addParam("itemIdStr", itemIds);
        }

    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/refreshCart";
    }
}
