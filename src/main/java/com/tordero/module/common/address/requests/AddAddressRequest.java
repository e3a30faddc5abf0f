/*
 * Builds the add-address call: each field becomes a named parameter of the base request, which is
 * sent to the address/add path of the app server.
 */
package com.tordero.module.common.address.requests;

import com.tordero.base.ServerUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class AddAddressRequest extends ObjectRequest {

    public AddAddressRequest(String uid, String name, String mTel, String proviceName, String cityName, String areaName, String currAddress, String userCardId, Boolean setting, ResponseCallback<ApiResponse> callback) {
        super(callback);
        // Every string argument must be non-null. In each one, '#' is rewritten as %23 and all
        // spaces are removed, so 'Rm 5#2' is sent as 'Rm5%232'.
        addParam("userId", uid.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("name", name.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("tel", mTel.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("province", proviceName.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("city", cityName.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("dist", areaName.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("detailAddress", currAddress.replaceAll("#", "%23").replaceAll(" ", ""));
        addParam("cardId", userCardId.replaceAll("#", "%23").replaceAll(" ", ""));
        // String.valueOf on the Boolean gives 'true' or 'false', or 'null' when setting is null.
        addParam("isSetDefault", String.valueOf(setting));
    }

    @Override
    protected String getUrl() {
        return ServerUrls.getAppServerUrl() + "address/add";
    }

    @Override
    public void send() {
        super.send();
    }
}
