/*
 * Sends a phone number as tel to api/getSMSCheckCode and parses the reply into a CheckCode for the
 * callback.
 */
package com.tordero.module.login.request.verify;

import com.tordero.base.TorderoUrls;
import com.tordero.module.login.entities.CheckCode;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class GetSmsCheckCode extends ObjectRequest<CheckCode> {

    public GetSmsCheckCode(String tel, ResponseCallback<ApiResponse<CheckCode>> callback) {
        super(CheckCode.class, callback);
        addParam("tel", tel);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "api/getSMSCheckCode";
    }
}
