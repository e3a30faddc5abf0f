/*
 * Sends the WeChat unionid, access token and openid to third/WeChatLogin and parses the reply as
 * UserInfo. The keys mix lower case (unionid, openid) with camel case (accessToken), and the
 * values go through unchanged.
 */
package com.tordero.module.login.request.thirdparty;

import com.tordero.base.TorderoUrls;
import com.tordero.module.login.entities.UserInfo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ArrayRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 微信登录接口
 */
public class WeChatLogin extends ArrayRequest<UserInfo> {

    public WeChatLogin(String unionId, String accessToken,String openId, ResponseCallback<ApiResponse<UserInfo>> callback) {
        super(UserInfo.class, callback);
        addParam("unionid", unionId);
        addParam("accessToken", accessToken);
        addParam("openid", openId);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "third/WeChatLogin";
    }

}
