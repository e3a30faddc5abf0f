/*
 * Builds the update-address call for an existing address id. It sends the same fields as the add
 * request, plus addressId, to the address/update path of the app server.
 */
package com.tordero.module.common.address.requests;

import com.tordero.base.ServerUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class UpdateAddressRequest extends ObjectRequest {

    public UpdateAddressRequest(String uid, String addressId, String name, String mTel, String proviceName, String cityName, String areaName, String currAddress, String userCardId, boolean setting, ResponseCallback<ApiResponse> callback) {
        super(callback);

        //  里面检查一下不要有# 和空格
        addParam("userId", uid.replaceAll("#", "%23").replaceAll(" ", ""));
        // Every argument must be non-null. In each one, '#' becomes %23 and spaces are dropped, so
        // an id 'a 1#' is sent as 'a1%23'.
        addParam("addressId", addressId.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("name", name.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("tel", mTel.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("province", proviceName.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("city", cityName.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("dist", areaName.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("detailAddress", currAddress.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("cardId", userCardId.replaceAll("#", "%23").replaceAll(" ", ""));
        // The primitive boolean always becomes 'true' or 'false'.
        addParam("isSetDefault", String.valueOf(setting));
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getAppServerUrl() + "address/update";
    }

    @Override
    public void send() {
        super.send();
    }
}
