/*
 * Asks retrievepsw/getbindinfo for an account's binding details by accountName, parsing a single
 * BindInfo for the callback. The name is passed without the '#' and space rewriting done in
 * UserLogin.
 */
package com.tordero.module.login.request.recovery;

import com.tordero.base.TorderoUrls;
import com.tordero.module.login.entities.BindInfo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class GetBindInfo extends ObjectRequest<BindInfo> {

    public GetBindInfo(String accountName, ResponseCallback<ApiResponse<BindInfo>> callback) {
        super(BindInfo.class, callback);
        addParam("accountName", accountName);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "retrievepsw/getbindinfo";
    }
}
