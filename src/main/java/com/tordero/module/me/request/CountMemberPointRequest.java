/*
 * Asks the assets/countMemberPoint path of the app server for one userId, with the reply typed as
 * AssetsVo through ObjectRequest. Like the mobile binding request, send also files a trace report
 * once the request has gone out.
 */
package com.tordero.module.me.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.module.me.entities.AssetsVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class CountMemberPointRequest extends ObjectRequest<AssetsVo> {

    public CountMemberPointRequest(String userId, ResponseCallback<ApiResponse<AssetsVo>> callback) {
        super(AssetsVo.class, callback);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "assets/countMemberPoint";
    }

    @Override
    public void send() {
        super.send();
        new AppTraceReporter(getCallback()).report();
    }
}
