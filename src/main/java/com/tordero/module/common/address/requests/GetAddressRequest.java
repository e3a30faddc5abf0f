/*
 * Requests a user's addresses from address/get. It passes AddressDataResult.class to the base
 * request, so the callback's ApiResponse is typed to that result; userId is added unmodified.
 */
package com.tordero.module.common.address.requests;

import com.tordero.base.ServerUrls;
import com.tordero.module.common.address.entities.AddressDataResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class GetAddressRequest extends ObjectRequest<AddressDataResult> {

    public GetAddressRequest(String userId, ResponseCallback<ApiResponse<AddressDataResult>> callback) {
        super(AddressDataResult.class, callback);
        addParam("userId", userId);
    }


    @Override
    protected String getUrl() {
        return ServerUrls.getAppServerUrl() + "address/get";
    }

    @Override
    public void send() {
        super.send();
    }
}
