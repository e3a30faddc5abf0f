/*
 * Requests one page of a user's commission records, answered as a RewardsDetailResult.
 */
package com.tordero.module.trade.rewards.request;

import android.text.TextUtils;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ObjectRequest;
import com.tordero.net.ApiResponse;
import com.tordero.module.trade.rewards.entities.RewardsDetailResult;
import com.tordero.net.callback.ResponseCallback;

public class RewardsDetailRequest extends ObjectRequest<RewardsDetailResult> {

    public RewardsDetailRequest(String userId, int page, ResponseCallback<ApiResponse<RewardsDetailResult>> callback) {
        super(RewardsDetailResult.class, callback);
        // userId is optional and omitted when empty, while page is always sent as its decimal
        // string.
        if (!TextUtils.isEmpty(userId)) {
            addParam("userId", userId);
        }
        addParam("page", String.valueOf(page));
    }

    @Override
    protected String getUrl() {
        // Uses the main app server base URL, with the path appended directly.
        return TorderoUrls.getAppServerUrl() + "api/commission/record";
    }
}
