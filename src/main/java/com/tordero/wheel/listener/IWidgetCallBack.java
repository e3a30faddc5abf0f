package com.tordero.wheel.listener;

import com.tordero.data.AddressData;

/**
 * Callback that receives an AddressData together with a departCode string.
 */
public interface IWidgetCallBack {
	public void onItemCallBack(AddressData addrData, String departCode);

}
