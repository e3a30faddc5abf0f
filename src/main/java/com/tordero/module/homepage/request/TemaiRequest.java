/*
 * Requests one page of TemaiResult data from the groupon list path of the app server.
 */
package com.tordero.module.homepage.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.homepage.entities.TemaiResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * Description: 特卖
 */
public class TemaiRequest extends ObjectRequest<TemaiResult> {

    public TemaiRequest(String page, ResponseCallback<ApiResponse<TemaiResult>> callback) {
        super(TemaiResult.class, callback);

        // The page value is passed through exactly as the caller gives it.
        addParam("page", page);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "/groupon/list";
    }
}
