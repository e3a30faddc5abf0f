/*
 * Builds a request that records a sku from a post as added to the user's cart, sending userId,
 * postId and skuId as parameters; no data type is given to the superclass, so the callback gets a
 * plain ApiResponse.
 */
package com.tordero.module.darenshuo.request;

import com.tordero.module.darenshuo.DarenshuoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * Records that a talent-group post's sku went into the user's cart.
 */
public class AddShoppingCartRequest extends ObjectRequest {
    public AddShoppingCartRequest(String userId, String postId, String skuId, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", userId);
        addParam("postId", postId);
        addParam("skuId", skuId);
    }

    @Override
    protected String getUrl() {
        return DarenshuoUrls.getAppServerUrl2() + "api/userrecord/add_shopping_car";
    }
}
