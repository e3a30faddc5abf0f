/*
 * Fetches the full question list from individuation/allQuestions as List<SkinAttributeVo> and adds
 * no request parameters. After the inherited onResponse handling runs, it creates an
 * AppTraceReporter on the request's callback and reports a trace.
 */
package com.tordero.module.homepage.request;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.common.entities.SkinAttributeVo;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

public class SkinAttributeRequest extends ObjectRequest<List<SkinAttributeVo>> {

    public SkinAttributeRequest(ResponseCallback<ApiResponse<List<SkinAttributeVo>>> callback) {
        super(new TypeReference<List<SkinAttributeVo>>() {
        }, callback);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "individuation/allQuestions";
    }

    @Override
    public void onResponse() {
        super.onResponse();

        new AppTraceReporter(getCallback()).report();
    }
}
