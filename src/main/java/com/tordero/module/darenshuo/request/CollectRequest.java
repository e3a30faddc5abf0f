/*
 * Builds a request that collects or uncollects a post for a user; both cases send the same userId
 * and postId parameters and differ only in the endpoint.
 */
package com.tordero.module.darenshuo.request;

import com.tordero.module.darenshuo.DarenshuoUrls;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

/**
 * Collects a post, or cancels the collection when collect is false.
 */
public class CollectRequest extends ObjectRequest {
    /**
     * Set once in the constructor and read only by getUrl: true posts to expert/post/collect,
     * false to expert/post/uncollect.
     */
    private boolean collect;

    public CollectRequest(boolean collect, String userId, String postId, ResponseCallback<ApiResponse> callback) {
        super(callback);
        this.collect = collect;
        addParam("userId", userId);
        addParam("postId", postId);
    }

    @Override
    protected String getUrl() {
        return DarenshuoUrls.getAppServerUrl2() + (collect ? "expert/post/collect" : "expert/post/uncollect");
    }
}
