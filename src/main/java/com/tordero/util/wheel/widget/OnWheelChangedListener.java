/*
 * Declares the callback a WheelView fires when its value moves from oldValue to newValue.
 */
package com.tordero.util.wheel.widget;

import com.tordero.view.wheel.WheelView;

public interface OnWheelChangedListener {

	void onChanged(WheelView wheel, int oldValue, int newValue);
}
