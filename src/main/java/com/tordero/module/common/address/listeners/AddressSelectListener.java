/*
 * Callback for a confirmed address choice, tagged with the kind of selection.
 */
package com.tordero.module.common.address.listeners;

import com.tordero.module.common.address.entities.AddressData;

public interface AddressSelectListener {
	void onAddressSelected(AddressData addressData, String type);
}
