/*
 * Click listener that forwards a click to onSingleClick only when at least 1000 ms have passed
 * since the last accepted click.
 */
package com.tordero.base;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance: a click on one view blocks clicks on any other
     * view for a second.
     */
    private static long lastClickTime;

    @Override
    public void onClick(View v) {
        if (!isFastClick()) {
            onSingleClick(v);
        }
    }

    public abstract void onSingleClick(View v);

    /**
     * Rejected clicks do not update the time, so the window runs from the last accepted click:
     * clicks at 0, 900 and 1100 ms accept the first and third.
     */
    public static synchronized boolean isFastClick() {
        boolean flag;
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = time;
        }
        return flag;
    }
}
