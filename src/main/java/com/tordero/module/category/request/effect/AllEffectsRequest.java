/*
 * Request for all effect names, used by the effect grid. The list-of-strings reply type is passed
 * as an anonymous TypeReference to keep its generic type. The URL joins the server base with the
 * all-effects path, and each send also reports a trace.
 */
package com.tordero.module.category.request.effect;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

//所有功效
public class AllEffectsRequest extends ObjectRequest<List<String>> {

    public AllEffectsRequest(ResponseCallback<ApiResponse<List<String>>> callback) {
        super(new TypeReference<List<String>>() {}, callback);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl()+"search/getAllEffects";
    }

    @Override
    public void send() {
        super.send();
        AppTraceReporter atr=new AppTraceReporter(getCallback());
        atr.report();
    }
}
