/*
 * Asks the server for one user's vouchers and parses the reply into the three lists of
 * UseConponsResult for the callback.
 */
package com.tordero.module.trade.coupon.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.common.trace.AppTraceReporter;
import com.tordero.module.trade.coupon.entities.UseConponsResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class UseCouponsRequest extends ObjectRequest<UseConponsResult> {

	public UseCouponsRequest(String userId, ResponseCallback<ApiResponse<UseConponsResult>> callback) {
		super(UseConponsResult.class, callback);
		addParam("userId", userId);
	}

	@Override
	protected String getUrl() {
		return TorderoUrls.getAppServerUrl() +"/assets/getCouponsByUser";
	}

	@Override
	public void send() {
		super.send();
		// As in the other coupon requests that override send, the trace is reported only after
		// super.send has run.
		new AppTraceReporter(getCallback()).report();
	}
}
