/*
 * Request for the hot brand list; the URL is the app server base plus the hot-brand path. An
 * anonymous TypeReference keeps the generic List<BrandVo> type at runtime, so the reply data is
 * parsed into BrandVo elements. send then reports a trace using the same callback.
 */
package com.tordero.module.category.request.brand;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.category.entities.BrandVo;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

//热门品牌
public class HotBrandRequest extends ObjectRequest<List<BrandVo>> {

    public HotBrandRequest(ResponseCallback<ApiResponse<List<BrandVo>>> callback) {
        super(new TypeReference<List<BrandVo>>() {}, callback);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl()+"search/getHotBrand";
    }

    @Override
    public void send() {
        super.send();
        AppTraceReporter atr=new AppTraceReporter(getCallback());
        atr.report();
    }
}
