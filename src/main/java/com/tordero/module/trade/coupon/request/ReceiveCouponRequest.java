/*
 * Sends a user id and a gift id to the gift coupon income endpoint, so the user receives that
 * coupon, and parses the reply's code into ReceiveCouponResult.
 */
package com.tordero.module.trade.coupon.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.module.trade.coupon.entities.ReceiveCouponResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class ReceiveCouponRequest extends ObjectRequest<ReceiveCouponResult>{

	public ReceiveCouponRequest(String userId, int cabinetId, ResponseCallback<ApiResponse<ReceiveCouponResult>> callback) {
		super(ReceiveCouponResult.class, callback);
		addParam("userId", userId);
		// The cabinetId argument is sent under the giftId key, with String.valueOf turning 7 into
		// "7".
		addParam("giftId", String.valueOf(cabinetId));
	}

	@Override
	protected String getUrl() {
		return TorderoUrls.getAppServerUrl() + "gift/coupon/income";
	}
	
	@Override
	public void send() {
		super.send();
		// The trace is reported after super.send hands off the request, and it uses the same
		// callback.
		new AppTraceReporter(getCallback()).report();
	}
}
