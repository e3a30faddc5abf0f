/*
 * Requests details for one userId from user/getVipDetail on the app server, with the reply typed
 * as VipData through ObjectRequest. No trace report is sent.
 */
package com.tordero.module.me.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.entities.VipData;

public class GetVipDetailRequest extends ObjectRequest<VipData> {

    public GetVipDetailRequest(String userId, ResponseCallback<ApiResponse<VipData>> callback) {
        super(VipData.class, callback);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "user/getVipDetail";
    }
}
