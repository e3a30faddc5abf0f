/*
 * Fetches one user by userId from user/getById on the app server, with the reply typed as UserData
 * through ObjectRequest. No trace report is sent.
 */
package com.tordero.module.me.request;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.entities.UserData;

public class GetUserRequest extends ObjectRequest<UserData> {

    public GetUserRequest(String userId, ResponseCallback<ApiResponse<UserData>> callback) {
        super(UserData.class, callback);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "user/getById";
    }
}
