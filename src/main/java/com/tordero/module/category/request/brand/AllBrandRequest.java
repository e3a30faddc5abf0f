/*
 * Request for every brand. The URL is the app server base plus the all-brands path, and the reply
 * data is parsed as a single AllBrandResult wrapped in ApiResponse. send adds a trace report built
 * on the same callback after the request is sent.
 */
package com.tordero.module.category.request.brand;

import com.tordero.base.TorderoUrls;
import com.tordero.module.category.entities.AllBrandResult;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

//所有品牌
public class AllBrandRequest extends ObjectRequest<AllBrandResult> {

    public AllBrandRequest(ResponseCallback<ApiResponse<AllBrandResult>> callback) {
        super(AllBrandResult.class, callback);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl()+"search/getAllBrands";
    }

    @Override
    public void send() {
        super.send();
        AppTraceReporter atr=new AppTraceReporter(getCallback());
        atr.report();
    }
}
