/*
 * Builds a request that praises a post, sending userId and postId to expert/post/praise; the
 * callback receives a plain ApiResponse because no data type is given to the superclass.
 */
package com.tordero.module.darenshuo.request;

import com.tordero.module.darenshuo.DarenshuoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * 点赞
 */
public class PraiseRequest extends ObjectRequest {
    public PraiseRequest(String userId, String postId, ResponseCallback<ApiResponse> callback) {
        super(callback);
        addParam("userId", userId);
        addParam("postId", postId);
    }

    @Override
    protected String getUrl() {
        return DarenshuoUrls.getAppServerUrl2() + "expert/post/praise";
    }
}
