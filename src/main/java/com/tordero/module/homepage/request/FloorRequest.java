/*
 * Fetches a list of AdapteSkuVo from individuation/floor for one category name. After the
 * inherited response handling runs, it reports a trace through an AppTraceReporter on the same
 * callback.
 */
package com.tordero.module.homepage.request;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.module.sku.entities.AdapteSkuVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

import java.util.List;

public class FloorRequest extends ObjectRequest<List<AdapteSkuVo>> {

    public FloorRequest(String userId, String answers, String cateName, ResponseCallback<ApiResponse<List<AdapteSkuVo>>> callback) {
        super(new TypeReference<List<AdapteSkuVo>>() {
        }, callback);
        // userId and answers are checked independently, so both are sent when both are non-empty;
        // cateName is added in every case.
        if(!TextUtils.isEmpty(userId))
            addParam("userId", userId);
        if(!TextUtils.isEmpty(answers)){
            addParam("answers", answers);
        }
        addParam("cateName", cateName);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "individuation/floor";
    }

    @Override
    public void onResponse() {
        super.onResponse();

        new AppTraceReporter(getCallback()).report();
    }
}
