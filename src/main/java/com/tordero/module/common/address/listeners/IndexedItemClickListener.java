/*
 * Click callback for an indexed item, receiving the entity, its view and its position.
 */
package com.tordero.module.common.address.listeners;

import android.view.View;

public interface IndexedItemClickListener {
	void onIndexedItemClick(Object entity, View convertView, int position);
}
