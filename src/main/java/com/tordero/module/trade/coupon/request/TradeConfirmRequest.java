/*
 * Sends the user id, a trade description in JSON and the total price to the trade confirm
 * endpoint, and parses the reply into the voucher lists of UseConponsResult.
 */
package com.tordero.module.trade.coupon.request;

import com.tordero.base.TorderoUrls;
import com.tordero.module.trade.coupon.entities.UseConponsResult;
import com.tordero.net.ApiResponse;
import com.tordero.net.ObjectRequest;
import com.tordero.net.callback.ResponseCallback;

public class TradeConfirmRequest extends ObjectRequest<UseConponsResult> {

	public TradeConfirmRequest(String userId, String tradeJson, double totalPrice, ResponseCallback<ApiResponse<UseConponsResult>> callback) {
		super(UseConponsResult.class, callback);
		addParam("userId", userId);
		addParam("tradeJson", tradeJson);
		// String.valueOf renders the double, so 12.5 is sent as "12.5" and 10 as "10.0".
		addParam("totalPrice", String.valueOf(totalPrice));
	}

	@Override
	protected String getUrl() {
		return TorderoUrls.getAppServerUrl() + "trade/confirm";
	}

}
