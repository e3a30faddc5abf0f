/*
 * Marks an address as the user's default via address/setDefault, adding both ids unmodified. There
 * is no send override, so sending uses the base request's behaviour.
 */
package com.tordero.module.common.address.requests;

import com.tordero.base.ServerUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class SetDefaultAddressRequest extends ObjectRequest {
    public SetDefaultAddressRequest(String uid, String addrId, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", uid);
        addParam("addressId", addrId);
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getAppServerUrl() + "address/setDefault";
    }

}
