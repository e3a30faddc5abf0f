/*
 * Wraps a ScrollView that holds a vertical column: a FrameLayout header, with the zoom view behind
 * the header view, followed by the content view. This outer layout watches touches. When the
 * ScrollView is at its top and the finger moves down, it takes over the drag, grows the header's
 * layout height by half the pull, and on release animates it back to headerHeight. Scrolling the
 * inner ScrollView shifts the header's own content by 0.65 of the scroll, which gives the
 * parallax. headerHeight stays 0 until setHeaderLayoutParams is called, so that call sets the
 * resting height every zoom grows from and returns to.
 */
package com.tordero.view.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.tordero.pulltozoomview.IPullToZoom;

/**
 * A ScrollView whose content starts with a header: a zoom view (background) under a header view.
 * Pulled down at the top, the header grows with the pull and springs back on release; scrolled,
 * it moves up slower than the content (parallax).
 */
public class PullToZoomScrollViewEx extends LinearLayout implements IPullToZoom<ScrollView> {
    private final ScrollView rootView;
    private final LinearLayout rootContainer;
    private final FrameLayout headerContainer;
    /**
     * Minimum downward move, in pixels, from the touch-down point before a drag at the top counts
     * as a zoom rather than a scroll.
     */
    private final int touchSlop;
    private View headerView, zoomView, contentView;
    private int headerHeight;
    /**
     * Set only on ACTION_DOWN and never during moves, so both the intercept test and the header
     * growth measure the total pull since the finger went down.
     */
    private float lastY;
    /**
     * Set when a zoom drag is taken over and cleared on up or cancel, just before the spring-back
     * starts.
     */
    private boolean zooming;

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rootView = new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                // Scrolling the header content to -(0.65·t) pushes it down inside its container.
                // With t = 100 the container moves up 100 px but its content moves up only 35 px.
                headerContainer.scrollTo(0, -(int) (0.65f * t));
            }
        };
        rootContainer = new LinearLayout(context);
        rootContainer.setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        rootContainer.addView(headerContainer);
        rootView.addView(rootContainer);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View view) {
        if (headerView != null) {
            headerContainer.removeView(headerView);
        }
        headerView = view;
        // Added last, so it draws above the zoom view, which setZoomView always puts at index 0.
        headerContainer.addView(view);
    }

    public void setZoomView(View view) {
        if (zoomView != null) {
            headerContainer.removeView(zoomView);
        }
        zoomView = view;
        // Index 0 keeps the zoom view behind the header view whichever setter runs first.
        headerContainer.addView(view, 0);
    }

    public void setScrollContentView(View view) {
        if (contentView != null) {
            rootContainer.removeView(contentView);
        }
        contentView = view;
        // Appended after the header container, so the content scrolls below the header.
        rootContainer.addView(view);
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // params.height is used directly as a pixel height in the zoom arithmetic and as the
        // spring-back target.
        headerHeight = params.height;
        headerContainer.setLayoutParams(params);
    }

    private void setHeaderHeight(int height) {
        // The cast holds because headerContainer is a child of the vertical LinearLayout
        // rootContainer.
        LayoutParams params = (LayoutParams) headerContainer.getLayoutParams();
        params.height = height;
        headerContainer.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && rootView.getScrollY() == 0 && ev.getY() - lastY > touchSlop) {
            zooming = true;
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A zoom can also begin here once the ScrollView reaches its top during a move.
                zooming = zooming || rootView.getScrollY() == 0;
                if (zooming) {
                    // Adds half the pull, clamped at 0 so moving up never shrinks the header below
                    // its resting height. A 300 px pull makes it headerHeight + 150.
                    setHeaderHeight(headerHeight + (int) Math.max(0, (ev.getY() - lastY) / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    // Runs for 200 ms from the current laid-out height down to the resting height,
                    // setting the layout height on every frame.
                    ValueAnimator animator = ValueAnimator.ofInt(headerContainer.getHeight(), headerHeight).setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setHeaderHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                }
                break;
        }
        // Consumes every event so the whole gesture stays here after an intercept.
        return true;
    }

    @Override
    public View getHeaderView() {
        return headerView;
    }

    @Override
    public ScrollView getPullRootView() {
        return rootView;
    }

    @Override
    public View getZoomView() {
        return zoomView;
    }

    /** This view takes no XML attributes: its views and header size are set in code. */
    @Override
    public void handleStyledAttributes(TypedArray paramTypedArray) {
    }

    @Override
    public boolean isHideHeader() {
        // The header counts as hidden only while no header view has been set.
        return headerView == null;
    }

    @Override
    public boolean isParallax() {
        return true;
    }

    @Override
    public boolean isPullToZoomEnabled() {
        return true;
    }

    @Override
    public boolean isZooming() {
        return zooming;
    }
}
