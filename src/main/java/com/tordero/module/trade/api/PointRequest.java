/*
 * Sends the user id as "userId" to the app server's gift/daily path, with no further segment, and
 * hands the reply, parsed as PointResult, to the callback.
 */
package com.tordero.module.trade.api;

import com.tordero.base.TorderoUrls;
import com.tordero.module.trade.entities.PointResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class PointRequest extends ObjectRequest<PointResult> {

    public PointRequest(String id, ResponseCallback<ApiResponse<PointResult>> callback) {
        super(PointResult.class, callback);
        addParam("userId", id);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "gift/daily";
    }
}
