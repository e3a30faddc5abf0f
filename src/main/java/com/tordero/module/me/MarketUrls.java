/*
 * Builds the market site base address by appending the inherited domainSuffix.
 */
package com.tordero.module.me;

import com.tordero.base.BaseUrls;

public class MarketUrls extends BaseUrls {

	public static String getMarketBaseUrl() {
		return "http://market.shop" + domainSuffix;
	}

}
