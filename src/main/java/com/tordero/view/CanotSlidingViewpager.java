/*
 * One flag, set by either setter, gates both touch handling and interception. While it is false
 * the pager neither consumes nor intercepts touches, and programmatic page changes still work.
 */
package com.tordero.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off; setCurrentItem still changes pages.
 */
public class CanotSlidingViewpager extends ViewPager {
    private boolean scrollble = true;

    public CanotSlidingViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }

    public void setPagingEnabled(boolean enabled) {
        this.scrollble = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollble && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here lets child views receive the gestures instead of the pager.
        return scrollble && super.onInterceptTouchEvent(ev);
    }
}
