package com.tordero.view.wheel;

/**
 * Wheel scrolled listener interface. <p> The onScrollStarted() method is called
 * whenever user starts wheel scrolling <p> The onScrollEnded() method is called
 * when the wheel scrolling is ended <p> 
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * 
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * 
     * @param wheel
     *            the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
