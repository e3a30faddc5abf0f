/*
 * Request for the category page banner. getUrl appends the page banner path to the app server base
 * URL, the typed base class parses the reply into a BannerResponse, and send reports a trace with
 * the same callback right after sending.
 */
package com.tordero.module.category.request.banner;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.net.core.TypedRequest;

//文字分类中加载Header
public class BannerRequest extends TypedRequest<BannerResponse> {

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "search/getPageBanner";
    }

    public BannerRequest(ResponseCallback<BannerResponse> callback) {
        super(BannerResponse.class, callback);
    }

    @Override
    public void send() {
        super.send();
        AppTraceReporter atr=new AppTraceReporter(getCallback());
        atr.report();
    }
}
