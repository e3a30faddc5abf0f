/*
 * Sends a user id and a gift id to the gift coupon get endpoint and parses the reply into
 * GetCouponeResult for the callback.
 */
package com.tordero.module.trade.coupon.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.module.trade.coupon.entities.GetCouponeResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class GetCouponRequest extends ObjectRequest<GetCouponeResult>{

	public GetCouponRequest(String userId, int cabinetId, ResponseCallback<ApiResponse<GetCouponeResult>> callback) {
		super(GetCouponeResult.class, callback);
		addParam("userId", userId);
		// The cabinetId argument is sent under the giftId key as decimal text.
		addParam("giftId", String.valueOf(cabinetId));
	}

	@Override
	protected String getUrl() {
		return TorderoUrls.getAppServerUrl() + "gift/coupon/get";
	}
	
	@Override
	public void send() {
		super.send();
		// The trace is reported after super.send hands off the request, and it uses the same
		// callback.
		new AppTraceReporter(getCallback()).report();
	}
}
