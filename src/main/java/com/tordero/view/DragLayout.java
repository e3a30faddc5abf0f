/*
 * Moves two stacked pages together with a ViewDragHelper. Both touch handlers first update
 * dragAllowed, which tryCaptureView consults, and then feed the helper. Whichever page is dragged
 * is clamped, and the other is shifted by the same dy so the two stay one page height apart. top1
 * records the first page's top, so onLayout, which rebuilds both positions from it, keeps the
 * current page after a relayout. A release settles on one page, animated through computeScroll,
 * and onFinishInflate must have found two children before measure or layout runs.
 */
package com.tordero.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Two full-height pages stacked vertically (its first two children). Pulling up at the bottom
 * of the first page's content drags the second page in; pulling down at the top of the second
 * page's content drags the first back. Reaching the second page tells the NextPageListener.
 */
public class DragLayout extends ViewGroup {
    private static final int VELOCITY_THRESHOLD = 1500;
    private final ViewDragHelper dragHelper;
    /**
     * The first and second children, set in onFinishInflate.
     */
    private View frameView1, frameView2;
    private int viewHeight;
    /**
     * Top of the first page: 0 while the first page shows, -viewHeight while the second shows.
     */
    private int top1;
    private float downY;
    private boolean dragAllowed;
    private NextPageListener nextPageListener;

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A sensitivity of 10f scales the helper's touch slop down, so a drag starts after a short
        // move.
        dragHelper = ViewDragHelper.create(this, 10f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return dragAllowed;
            }

            @Override
            public int getViewVerticalDragRange(View child) {
                // A non-zero range lets the helper intercept a vertical drag even over clickable
                // children.
                return viewHeight;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // With viewHeight 1000, the first page's top stays in -1000..0 and the second
                // page's top stays in 0..1000.
                return child == frameView1 ? Math.max(-viewHeight, Math.min(0, top)) : Math.max(0, Math.min(viewHeight, top));
            }

            // Moving the partner page by the same dy keeps frameView2's top one viewHeight below
            // frameView1's top. top1 is refreshed for onLayout.
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                (changedView == frameView1 ? frameView2 : frameView1).offsetTopAndBottom(dy);
                top1 = frameView1.getTop();
                invalidate();
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // With viewHeight 1000 the threshold is 100. Releasing the first page at top -150,
                // or flinging up faster than 1500 px/s, settles on the second page; otherwise the
                // page springs back.
                int threshold = viewHeight / 10;
                int finalTop;
                if (releasedChild == frameView1) {
                    finalTop = yvel < -VELOCITY_THRESHOLD || frameView1.getTop() < -threshold ? -viewHeight : 0;
                } else {
                    finalTop = yvel > VELOCITY_THRESHOLD || frameView2.getTop() > threshold ? viewHeight : 0;
                }
                if (dragHelper.smoothSlideViewTo(releasedChild, 0, finalTop)) {
                    ViewCompat.postInvalidateOnAnimation(DragLayout.this);
                }
                // The listener fires as soon as the release chooses the second page, before the
                // slide has finished.
                if (releasedChild == frameView1 && finalTop == -viewHeight && nextPageListener != null) {
                    nextPageListener.onNextPage();
                }
            }
        });
    }

    public void setNextPageListener(NextPageListener nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        frameView1 = getChildAt(0);
        frameView2 = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // viewHeight comes from the layout bounds, so the clamps and thresholds use the last
        // laid-out height.
        viewHeight = b - t;
        frameView1.layout(0, top1, r - l, top1 + viewHeight);
        frameView2.layout(0, top1 + viewHeight, r - l, top1 + 2 * viewHeight);
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        updateDragAllowed(ev);
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        updateDragAllowed(event);
        dragHelper.processTouchEvent(event);
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }

    /** A drag may start only towards the other page, once the content cannot scroll that way. */
    private void updateDragAllowed(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            // Each gesture starts with dragging off; only a later move can turn it on.
            dragAllowed = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Example: on the first page, a finger 30 px above its down point allows the drag if
            // the first page cannot scroll further down. While top1 sits between the two resting
            // values, neither test holds and dragging stays off.
            dragAllowed = top1 == 0 && dy < 0 && !canScroll(frameView1, 1)
                    || top1 == -viewHeight && dy > 0 && !canScroll(frameView2, -1);
        }
    }

    /** Whether the view or a view inside it can still scroll in the direction (1 down, -1 up). */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        // The view itself is checked first, then each child recursively. A nested scrolling view
        // anywhere in the page therefore blocks the page drag while it can still scroll that way.
        if (ViewCompat.canScrollVertically(view, direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    public interface NextPageListener {
        void onNextPage();
    }
}
