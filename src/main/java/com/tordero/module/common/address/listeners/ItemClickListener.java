/*
 * Click callback that receives the clicked item's entity and its view.
 */
package com.tordero.module.common.address.listeners;

import android.view.View;

public interface ItemClickListener {
	void onItemClick(Object entity, View convertView);
}
