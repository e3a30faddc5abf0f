/*
 * Sends a nickName to user/modifyNickName on the app server. The caId argument goes out under the
 * parameter name userId.
 */
package com.tordero.module.me.request;

import com.alibaba.fastjson.TypeReference;
import com.tordero.base.TorderoUrls;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.net.core.TypedRequest;

public class ModifyNickNameRequest extends TypedRequest<ModifyUserNameResponse> {

    public ModifyNickNameRequest(String caId, String nickName, ResponseCallback<ModifyUserNameResponse> callback) {
        // The empty anonymous TypeReference subclass keeps the full ModifyUserNameResponse type at
        // runtime, so fastjson can decode into it.
        super(new TypeReference<ModifyUserNameResponse>() {
        }, callback);
        addParam("userId", caId);
        addParam("nickName", nickName);
    }

    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "user/modifyNickName";
    }
}
