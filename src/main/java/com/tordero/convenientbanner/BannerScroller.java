/*
 * A Scroller that swaps whatever duration a caller passes for its own page-switch time, so every
 * scroll animates at one fixed length, or jumps with duration 0 when instantScroll is set.
 */
package com.tordero.convenientbanner;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller的proxy类，用来控制页面切换时间.
 *
 */
public class BannerScroller extends Scroller {
    /**
     * In milliseconds and used by both startScroll overloads; for example, setDuration(1500) makes
     * each following scroll take 1.5 s.
     */
    private int duration = 800;

    // true-startScroll时的duration值设成0， flase-使用默认
    private boolean instantScroll;

    public BannerScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration2) {
        // duration2 is ignored: either the field or 0 is passed on.
        super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, instantScroll ? 0 : duration);
    }

    public int getScrollDuration() { // Scroller.getDuration() is final
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
