/*
 * Sends an account name and password to the Android login endpoint and parses the reply as
 * UserInfo for the callback. Once the base response handling is done, it reports a trace through
 * AppTraceReporter.
 */
package com.tordero.module.login.request.login;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.net.ArrayRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;

public class UserLogin extends ArrayRequest<UserInfo> {

    public UserLogin(String accountName, String password, ResponseCallback<ApiResponse<UserInfo>> callback) {
        super(UserInfo.class, callback);
        // Each '#' becomes %23 and every space is removed, so "a b#1" is sent as "ab%231"; a null
        // name or password throws here.
        addParam("accountName", accountName.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("password", password.replaceAll("#", "%23").replaceAll(" ", ""));
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "user/android/login";
    }

    @Override
    public void onResponse() {
        super.onResponse();
        new AppTraceReporter(getCallback()).report();
    }
}
