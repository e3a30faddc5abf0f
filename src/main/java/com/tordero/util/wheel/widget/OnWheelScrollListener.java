package com.tordero.util.wheel.widget;

public interface OnWheelScrollListener {

	/**
	 * Paired with onScrollingFinished around one scroll gesture.
	 */
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
