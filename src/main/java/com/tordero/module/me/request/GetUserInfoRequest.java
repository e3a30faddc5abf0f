/*
 * Requests data for one userId from expert/userhome/get_user_info on the app server, with the
 * reply typed as PostUserVo. Unlike the binding and point requests, it sends no trace report.
 */
package com.tordero.module.me.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.darenshuo.entities.PostUserVo;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class GetUserInfoRequest extends ObjectRequest<PostUserVo> {

    public GetUserInfoRequest(String userId, ResponseCallback<ApiResponse<PostUserVo>> callback) {
        super(PostUserVo.class, callback);
        addParam("userId", userId);
    }


    @Override
    protected String getUrl() {
        return TorderoUrls.getAppServerUrl() + "expert/userhome/get_user_info";
    }
}
