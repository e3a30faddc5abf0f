/*
 * Sends the user id as "userId" to the app server's gift/daily/getBanner path and hands the reply,
 * parsed as IntegralResult, to the callback.
 */
package com.tordero.module.trade.api;

import com.tordero.base.TorderoUrls;
import com.tordero.module.trade.entities.IntegralResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class IntegralRequest extends ObjectRequest<IntegralResult> {

    public IntegralRequest(String id, ResponseCallback<ApiResponse<IntegralResult>> callback) {
        super(IntegralResult.class, callback);
        addParam("userId", id);
    }

    @Override
    protected String getUrl() {
        // This path shares the gift/daily prefix with the path built in PointRequest.
        return TorderoUrls.getAppServerUrl() + "gift/daily/getBanner";
    }
}
