/*
 * Sends the user id as "userId" to the balance server's assets/countBalance path and hands the
 * reply, parsed as CountBalanceResult, to the callback.
 */
package com.tordero.module.trade.api;

import com.tordero.base.TorderoUrls;
import com.tordero.module.trade.entities.CountBalanceResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class CountBalanceRequest extends ObjectRequest<CountBalanceResult> {

    public CountBalanceRequest(String id, ResponseCallback<ApiResponse<CountBalanceResult>> callback) {
        super(CountBalanceResult.class, callback);
        addParam("userId", id);
    }

    @Override
    protected String getUrl() {
        // The path is joined with no separator, so any slash must come from the base URL.
        return TorderoUrls.getBalanceUrl() + "assets/countBalance";
    }
}
