/*
 * Sends the user name as u, plus the new password, the check code and encryStr, to
 * retrievepsw/resetpwd. No result class is passed and the callback takes a raw ApiResponse.
 */
package com.tordero.module.login.request.recovery;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class ResetPassword extends ObjectRequest {

    public ResetPassword(String userName, String password, String checkCode, String encryptedStr, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("u", userName);
        addParam("password", password);
        addParam("checkCode", checkCode);
        addParam("encryStr", encryptedStr);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "retrievepsw/resetpwd";
    }
}
