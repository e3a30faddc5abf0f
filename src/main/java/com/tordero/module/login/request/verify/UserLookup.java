/*
 * Looks up a user through user/getByStr by a string sent as userNameOrEmailOrMobile, parsing
 * UserData for the callback. After the base response handling it reports a trace.
 */
package com.tordero.module.login.request.verify;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.entities.UserData;

public class UserLookup extends ObjectRequest<UserData> {

    public UserLookup(String userName, ResponseCallback<ApiResponse<UserData>> callback) {
        super(UserData.class, callback);
        // Spaces become %20 rather than being removed, so "a b" is sent as "a%20b"; '#' is left as
        // is.
        addParam("userNameOrEmailOrMobile",userName.replaceAll(" ", "%20"));
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "user/getByStr";
    }

    @Override
    public void onResponse() {
        super.onResponse();
        new AppTraceReporter(getCallback()).report();
    }
}
