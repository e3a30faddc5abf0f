/*
 * Requests meilibao/get for one user and parses the data into MeilibaoResult, whose capital and
 * commission are floats.
 */
package com.tordero.module.order.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.order.entities.MeilibaoResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 美丽宝
 *
 */
public class MeilibaoRequest extends ObjectRequest<MeilibaoResult> {

    public MeilibaoRequest(String userId,
            ResponseCallback<ApiResponse<MeilibaoResult>> listener) {
        // A class literal is enough here because the result type is not generic.
        super(MeilibaoResult.class, listener);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "meilibao/get";
    }

}
