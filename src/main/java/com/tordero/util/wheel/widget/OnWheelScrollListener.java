/*
 * Declares the pair of callbacks a WheelView fires when scrolling starts and when it finishes.
 */
package com.tordero.util.wheel.widget;

import com.tordero.view.wheel.WheelView;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
