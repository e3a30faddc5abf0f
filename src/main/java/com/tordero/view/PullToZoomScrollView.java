/*
 * Reports scroll changes to an optional listener and turns a downward drag at the top into a
 * taller header. The header is found on the first touch as the first child of the scroll content.
 * onTouchEvent grows the header's layout height with the drag and, on release, animates it back to
 * the height it had when the pull began. That base height stays stored across pulls, so a pull
 * started during the animation resumes from the same base.
 */
package com.tordero.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView that reports its scroll changes and, pulled down at its top, stretches the first
 * view of its content (the header), which springs back on release.
 */
public class PullToZoomScrollView extends ScrollView {
    private OnScrollChangedListener listener;
    private View zoomView;
    /**
     * Header height before the pull began; the spring-back animates toward it.
     */
    private int zoomHeight;
    /**
     * Y that the current pull is measured from. It is reset while the content is scrolled, so the
     * pull counts from the moment the top is reached.
     */
    private float startY;
    private boolean zooming;
    private ValueAnimator springBack;

    public PullToZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a ViewGroup content child is searched. Otherwise zoomView stays null and no zooming
        // happens.
        if (zoomView == null && getChildAt(0) instanceof ViewGroup) {
            zoomView = ((ViewGroup) getChildAt(0)).getChildAt(0);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (zoomView == null || getScrollY() > 0) {
                    startY = ev.getY();
                    break;
                }
                float dy = ev.getY() - startY;
                if (dy > 0) {
                    // If a spring-back is still running, it is stopped and the stored base height
                    // is kept, since the header's current height is partway through the animation.
                    if (!zooming) {
                        zooming = true;
                        if (springBack != null && springBack.isRunning()) {
                            springBack.cancel();
                        } else {
                            zoomHeight = zoomView.getHeight();
                        }
                    }
                    // The height grows at half the drag: a base of 300 px and a 120 px drag give
                    // 360 px.
                    setZoomHeight(zoomHeight + (int) (dy / 2));
                    // Consuming the move keeps ScrollView from scrolling while the header
                    // stretches.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    // Animates over 200 ms from the stretched height back to the base height.
                    ValueAnimator animator = ValueAnimator.ofInt(zoomView.getHeight(), zoomHeight).setDuration(200);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            setZoomHeight((Integer) animation.getAnimatedValue());
                        }
                    });
                    animator.start();
                    springBack = animator;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setZoomHeight(int height) {
        ViewGroup.LayoutParams params = zoomView.getLayoutParams();
        params.height = height;
        zoomView.setLayoutParams(params);
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
