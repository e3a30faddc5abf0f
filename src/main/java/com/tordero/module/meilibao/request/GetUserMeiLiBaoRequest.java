/*
 * Fetches the given user's MeiLiBao data. The constructor adds userId and a fixed comeFrom of
 * "android", getUrl appends assets/getUserMeiLiBao to the app server base URL, and the callback
 * receives an ApiResponse typed with MeiLiBaoData.
 */
package com.tordero.module.meilibao.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.meilibao.entities.MeiLiBaoData;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class GetUserMeiLiBaoRequest extends ObjectRequest<MeiLiBaoData> {

    public GetUserMeiLiBaoRequest(String userId, ResponseCallback<ApiResponse<MeiLiBaoData>> callback) {
        super(MeiLiBaoData.class, callback);
        addParam("userId", userId);
        addParam("comeFrom", "android");
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "assets/getUserMeiLiBao";
    }
}
