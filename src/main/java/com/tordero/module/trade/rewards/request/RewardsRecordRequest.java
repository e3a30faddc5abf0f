/*
 * Requests one page of a user's withdrawal records, answered as a RewardsRecordResult that holds
 * the list.
 */
package com.tordero.module.trade.rewards.request;

import android.text.TextUtils;

import com.tordero.base.TorderoUrls;
import com.tordero.net.ObjectRequest;
import com.tordero.net.ApiResponse;
import com.tordero.module.trade.rewards.entities.RewardsRecordResult;
import com.tordero.net.callback.ResponseCallback;

public class RewardsRecordRequest extends ObjectRequest<RewardsRecordResult> {
    public RewardsRecordRequest(String userId, int page, ResponseCallback<ApiResponse<RewardsRecordResult>> callback) {
        super(RewardsRecordResult.class, callback);
        // The parameter rules match RewardsDetailRequest: userId is sent only when non-empty and
        // page always, so page 3 is sent as "3".
        if (!TextUtils.isEmpty(userId)) {
            addParam("userId", userId);
        }
        addParam("page", String.valueOf(page));
    }

    @Override
    protected String getUrl() {
        // Same server as the commission-record request, but a different path.
        return TorderoUrls.getAppServerUrl() + "api/reward/get_withdraw_record";
    }
}
