/*
 * Sends the given user id and answer string to the app server's individuation/submitSurvey
 * endpoint as the userId and answers parameters; after sending, it builds an AppTraceReporter from
 * the same callback and calls report.
 */
package com.tordero.module.me.request.survey;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class SubmitSurveyRequest extends ObjectRequest {

    public SubmitSurveyRequest(String userId, String answer, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", userId);
        addParam("answers", answer);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "individuation/submitSurvey";
    }

    @Override
    public void send() {
        super.send();
        new AppTraceReporter(getCallback()).report();
    }
}
