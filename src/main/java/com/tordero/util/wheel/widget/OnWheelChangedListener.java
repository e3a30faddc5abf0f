package com.tordero.util.wheel.widget;

public interface OnWheelChangedListener {

	/**
	 * Receives the wheel that changed plus its value before and after the change.
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
