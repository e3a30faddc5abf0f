/*
 * Sends userId, tel and checkCode as parameters to the user/bindMobile path of the app server.
 * send also files a trace report with the same callback.
 */
package com.tordero.module.me.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ArrayRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 绑定手机号的请求
 */
public class BindMobileRequest extends ArrayRequest {

    public BindMobileRequest(String tel, String userId, String checkCode, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", userId);
        addParam("tel", tel);
        addParam("checkCode", checkCode);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "user/bindMobile";
    }

    @Override
    public void send() {
        // The trace report is made only after super.send() has been called.
        super.send();
        new AppTraceReporter(getCallback()).report();
    }
}
