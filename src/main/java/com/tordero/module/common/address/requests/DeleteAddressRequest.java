/*
 * Sends the user id and address id to the address/delete path. Both values are added as given,
 * without the '#' and space rewriting used by the add and update requests.
 */
package com.tordero.module.common.address.requests;

import com.tordero.base.ServerUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class DeleteAddressRequest extends ObjectRequest {

    public DeleteAddressRequest(String uid, String addrId, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", uid);
        addParam("addressId", addrId);
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getAppServerUrl() + "address/delete";
    }

    @Override
    public void send() {
        super.send();
    }

}
