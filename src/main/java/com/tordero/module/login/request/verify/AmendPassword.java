/*
 * Sends userId and the new password, under the key newPsw, to api/amendPassWord, parsing the reply
 * into a CheckCode for the callback.
 */
package com.tordero.module.login.request.verify;

import com.tordero.base.TorderoUrls;
import com.tordero.module.login.entities.CheckCode;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class AmendPassword extends ObjectRequest<CheckCode> {

    public AmendPassword(String userId, String newPassword, ResponseCallback<ApiResponse<CheckCode>> callback) {
        super(CheckCode.class, callback);
        addParam("userId", userId);
        addParam("newPsw", newPassword);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "api/amendPassWord";
    }
}
