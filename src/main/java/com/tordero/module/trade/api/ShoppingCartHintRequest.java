/*
 * Requests trade/success/hint from the app server with no parameters and hands the reply, parsed
 * as ShoppingCartResult, to the callback.
 */
package com.tordero.module.trade.api;

import com.tordero.base.TorderoUrls;
import com.tordero.module.trade.entities.ShoppingCartResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class ShoppingCartHintRequest extends ObjectRequest<ShoppingCartResult> {

    /**
     * Only the callback is taken, and no user id is added.
     */
    public ShoppingCartHintRequest(ResponseCallback<ApiResponse<ShoppingCartResult>> callback) {
        super(ShoppingCartResult.class, callback);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "trade/success/hint";
    }
}
