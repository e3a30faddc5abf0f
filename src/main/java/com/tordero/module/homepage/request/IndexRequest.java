/*
 * Requests the home page data as an IndexResult and adds no parameters.
 */
package com.tordero.module.homepage.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.homepage.entities.IndexResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * Description: 首页
 */
public class IndexRequest extends ObjectRequest<IndexResult> {
    public IndexRequest(ResponseCallback<ApiResponse<IndexResult>> callback) {
        super(IndexResult.class, callback);
    }

    @Override
    protected String getUrl() {
        // The URL is the app server base itself, with no path appended.
        return TorderoUrls.getAppServerUrl();
    }
}
