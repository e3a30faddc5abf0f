/*
 * Builds a request for the user's unread message count: userId is the only parameter, and passing
 * MsgNum.class lets the superclass parse the reply's data into MsgNum, which the callback receives
 * inside an ApiResponse.
 */
package com.tordero.module.darenshuo.request;

import com.tordero.module.darenshuo.DarenshuoUrls;
import com.tordero.module.darenshuo.entities.MsgNum;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 查询未读消息数
 */
public class CheckMessageRequest extends ObjectRequest<MsgNum> {
    public CheckMessageRequest(String userId, ResponseCallback<ApiResponse<MsgNum>> callback) {
        super(MsgNum.class, callback);
        addParam("userId", userId);
    }

    @Override
    protected String getUrl() {
        return DarenshuoUrls.getAppServerUrl2() + "message/check_message";
    }
}
