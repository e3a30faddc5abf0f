/*
 * Builds a request to the "expert/behavior/share" path on the second app server URL and parses the
 * response as BehaviorIdResult. postId is always sent, and shareUserId is sent only when it is
 * non-empty.
 */
package com.tordero.module.share.request;

import android.text.TextUtils;

import com.tordero.module.darenshuo.DarenshuoUrls;
import com.tordero.module.share.entities.BehaviorIdResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class BehaviorIdRequest extends ObjectRequest<BehaviorIdResult> {
    /**
     * shareUserId 被分享人id
     * postId 被分享笔记id
     */
    public BehaviorIdRequest(String postId, String shareUserId, ResponseCallback<ApiResponse<BehaviorIdResult>> callback) {
        super(BehaviorIdResult.class, callback);
        // A null or empty shareUserId leaves the parameter out entirely, while postId is added
        // even when it is empty.
        if(!TextUtils.isEmpty(shareUserId)) {
            addParam("shareUserId", shareUserId);
        }
        addParam("postId", postId);
    }
    @Override
    protected String getUrl() {
        return DarenshuoUrls.getAppServerUrl2() + "expert/behavior/share";
    }
}
