/*
 * Callback receiving an address data object and a department code string.
 */
package com.tordero.wheel.listener;

import com.tordero.module.common.address.entities.AddressData;

public interface IWidgetCallBack {
	public void onItemCallBack(AddressData addrData, String departCode);

}
