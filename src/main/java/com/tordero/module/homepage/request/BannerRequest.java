/*
 * Requests a BannerVo from the individuation/activity path of the app server. It sends userId when
 * that is non-empty, and only otherwise sends answers; with both empty it sends neither.
 * onResponse runs the inherited handling first, then reports a trace through an AppTraceReporter
 * built on the same callback.
 */
package com.tordero.module.homepage.request;

import android.text.TextUtils;

import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.module.homepage.entities.BannerVo;
import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class BannerRequest extends ObjectRequest<BannerVo> {
    public BannerRequest(String userId, String answers, ResponseCallback<ApiResponse<BannerVo>> callback) {
        super(BannerVo.class, callback);
        if(!TextUtils.isEmpty(userId))
            addParam("userId", userId);
        else if(!(TextUtils.isEmpty(answers))){
            addParam("answers", answers);
        }
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "individuation/activity";
    }

    @Override
    public void onResponse() {
        super.onResponse();

        new AppTraceReporter(getCallback()).report();
    }
}
