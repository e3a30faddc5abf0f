/*
 * Asks the app server's individuation/userResponse endpoint for one user's response by user id,
 * passing String.class so the callback receives an ApiResponse typed to String; after sending, it
 * reports through an AppTraceReporter built from that callback.
 */
package com.tordero.module.me.request.survey;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class UserResponseRequest extends ObjectRequest<String> {

    public UserResponseRequest(String userId, ResponseCallback<ApiResponse<String>> callback) {
        super(String.class, callback);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "individuation/userResponse";
    }

    @Override
    public void send() {
        super.send();
        new AppTraceReporter(getCallback()).report();
    }
}
