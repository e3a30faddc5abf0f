/*
 * Builds a request for a user's commission total, which is answered as a CommissionResult.
 */
package com.tordero.module.trade.rewards.request;

import android.text.TextUtils;

import com.tordero.net.ObjectRequest;
import com.tordero.net.ApiResponse;
import com.tordero.module.darenshuo.ExpertUrls;
import com.tordero.module.trade.rewards.entities.CommissionResult;
import com.tordero.net.callback.ResponseCallback;

/**
 * Fetches the commission total from the second app server base URL, not from TorderoUrls.
 */
public class CommissionCountRequest extends ObjectRequest<CommissionResult> {

    public CommissionCountRequest(String userId, ResponseCallback<ApiResponse<CommissionResult>> callback) {
        super(CommissionResult.class, callback);
        // A null or empty userId sends no userId parameter at all, rather than an empty one.
        if (!TextUtils.isEmpty(userId)) {
            addParam("userId", userId);
        }
    }

    @Override
    protected String getUrl() {
        // The path is appended directly, so the base URL has to end with a slash.
        return ExpertUrls.getAppServerUrl2() + "api/commission/count";
    }
}
