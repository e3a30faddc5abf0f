/*
 * A ListView that decides whether to take over touch events from its children through a gesture
 * detector. Interception happens only when a scroll moves more than twice as far vertically as
 * horizontally. Mostly horizontal drags and taps are left to the child views.
 */
package com.tordero.module.darenshuo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListView;

public class StarSaysListView extends ListView {

    private GestureDetector gestureDetector;

    public StarSaysListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor also turns off the fading edge, by setting its length to 0.
        gestureDetector = new GestureDetector(new ScrollDirectionListener());
        setFadingEdgeLength(0);
    }

    public StarSaysListView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(new ScrollDirectionListener());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The superclass still sees every event so the list keeps its own touch state, but its
        // return value is discarded and the detector alone decides interception.
        super.onInterceptTouchEvent(ev);
        return gestureDetector.onTouchEvent(ev);
    }

    class ScrollDirectionListener extends GestureDetector.SimpleOnGestureListener {
        // Intercept only scrolls that are mainly vertical
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {
            // Example: dy 30 and dx 10 give a ratio of 3, so the scroll is intercepted. When dx is
            // 0 and dy is not, the float division gives Infinity and the scroll is intercepted.
            // When both are 0, the result is NaN and the comparison is false.
            if(Math.abs(distanceY) / Math.abs(distanceX)  > 2){
                return true;
            }else{
                return false;
            }

        }
    }
}
