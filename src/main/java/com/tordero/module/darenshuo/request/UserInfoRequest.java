/*
 * Builds a request for a talent user's level and commission data: userId is the only parameter,
 * and the reply's data is parsed into UserInfoEvent for the callback.
 */
package com.tordero.module.darenshuo.request;

import com.tordero.module.darenshuo.DarenshuoUrls;
import com.tordero.module.darenshuo.entities.UserInfoEvent;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 达人等级与佣金
 */
public class UserInfoRequest extends ObjectRequest<UserInfoEvent> {
    public UserInfoRequest(String userId, ResponseCallback<ApiResponse<UserInfoEvent>> callback) {
        super(UserInfoEvent.class, callback);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return DarenshuoUrls.getAppServerUrl2() + "expert/userhome/get_user_info";
    }
}
