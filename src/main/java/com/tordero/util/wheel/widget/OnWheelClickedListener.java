/*
 * Declares the callback a WheelView fires with the index of a clicked item.
 */
package com.tordero.util.wheel.widget;

import com.tordero.view.wheel.WheelView;

public interface OnWheelClickedListener {

	void onItemClicked(WheelView wheel, int itemIndex);
}
