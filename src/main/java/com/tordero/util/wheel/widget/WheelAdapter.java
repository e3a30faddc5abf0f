/*
 * Gives a wheel its item count, the text at each index, and a maximum length.
 */
package com.tordero.util.wheel.widget;

public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	int getMaximumLength();
}
