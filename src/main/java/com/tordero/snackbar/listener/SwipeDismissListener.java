/*
 * Touch listener that lets the user drag a view sideways and, past half its width or on a fast
 * horizontal fling, animates it away and reports the dismissal. MOVE decides when a horizontal
 * swipe begins and then moves and fades the touched view. UP chooses between dismissing and
 * snapping back, and CANCEL snaps back. Two views fade: the one receiving touches and the view
 * given to the constructor. The end of that view's fade-out triggers onDismiss with the stored
 * token.
 */
package com.tordero.snackbar.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 横向滑动关闭View的触摸监听
 */
public class SwipeDismissListener implements View.OnTouchListener {
    /**
     * Starts at 1 so the first touch reads the real width. onTouch re-reads it while it is below
     * 2, e.g. for a view still 0 wide before layout.
     */
    private int viewWidth = 1;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private long animDuration;

    private float downX;
    private float downY;
    private boolean swiping;
    private VelocityTracker velocityTracker;
    private int swipeOffset;       //开始滑动时越过的touchSlop偏移

    private SwipeDismissCallbacks callbacks;

    private View view;

    /**
     * Opaque value handed back unchanged to canDismiss and onDismiss.
     */
    private Object token;

    //上一次滑动的X偏移
    private float lastDeltaX;

    @SuppressLint("NewApi")
    public SwipeDismissListener(View view, Object token, SwipeDismissCallbacks callbacks) {
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        touchSlop = vc.getScaledTouchSlop();
        // The system minimum fling speed is multiplied by 16, so only a quick flick counts: a
        // scaled minimum of 50 px/s needs at least 800 px/s here.
        minFlingVelocity = vc.getScaledMinimumFlingVelocity() * 16;
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = view.getContext().getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        this.view = view;
        this.token = token;
        this.callbacks = callbacks;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(final View touchedView, MotionEvent motionEvent) {
        // Shifts the event's local x by the last drag distance to offset the translation already
        // applied to the touched view.
        motionEvent.offsetLocation(lastDeltaX, 0);

        if (viewWidth < 2) {
            viewWidth = touchedView.getWidth();
        }

        boolean consumed = false;

        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                downX = motionEvent.getRawX();
                downY = motionEvent.getRawY();
                // The tracker acts as the gesture's switch. If dismissal is refused it stays null,
                // and MOVE, UP and CANCEL then do nothing.
                if (callbacks.canDismiss(token)) {
                    callbacks.onDragStateChanged(true);
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(motionEvent);
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                if (velocityTracker != null) {
                    callbacks.onDragStateChanged(false);
                    float deltaX = motionEvent.getRawX() - downX;
                    velocityTracker.addMovement(motionEvent);
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    float absVelocityX = Math.abs(velocityX);
                    float absVelocityY = Math.abs(velocityTracker.getYVelocity());
                    boolean dismiss = false;
                    boolean dismissRight = false;
                    // The distance rule is checked first. With viewWidth 600, a 320 px swipe to
                    // the right passes 600 / 2 = 300 and dismisses to the right; integer division
                    // means a 601 px view also needs more than 300.
                    if (Math.abs(deltaX) > viewWidth / 2 && swiping) {
                        dismiss = true;
                        dismissRight = deltaX > 0;
                    } else if (minFlingVelocity <= absVelocityX && absVelocityX <= maxFlingVelocity
                            && absVelocityY < absVelocityX && absVelocityY < absVelocityX && swiping) {
                        // dismiss only if flinging in the same direction as dragging
                        dismiss = (velocityX < 0) == (deltaX < 0);
                        // Under the fling rule, a horizontal speed inside the fling range that
                        // beats the vertical speed dismisses only when it points the same way as
                        // the drag. Dragging right and then flicking left snaps back, and the exit
                        // direction follows the velocity sign.
                        dismissRight = velocityTracker.getXVelocity() > 0;
                    }
                    if (dismiss) {
                        // dismiss
                        touchedView.animate()
                                .translationX(dismissRight ? viewWidth : -viewWidth)
                                .alpha(0)
                                .setDuration(animDuration)
                                .setListener(null);
                        // Only this animation carries the end listener, so onDismiss waits for the
                        // constructor view's fade rather than the touched view's slide.
                        view.animate().alpha(0)
                                .setDuration(animDuration)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        notifyDismissed(touchedView);
                                    }
                                });
                    } else if (swiping) {
                        // cancel
                        touchedView.animate()
                                .translationX(0)
                                .alpha(1)
                                .setDuration(animDuration)
                                .setListener(null);
                        view.animate().alpha(1).setDuration(animDuration);
                    }
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    lastDeltaX = 0;
                    downX = 0;
                    downY = 0;
                    swiping = false;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                    float deltaX = motionEvent.getRawX() - downX;
                    float deltaY = motionEvent.getRawY() - downY;

                    // A swipe starts once horizontal travel passes touchSlop and vertical travel
                    // stays under half of it, e.g. slop 16, dx 40, dy 15: 15 < 20, so swiping
                    // begins.
                    if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
                        swiping = true;
                        // Subtracting this slop from the translation makes the view start moving
                        // from where the slop was crossed, instead of jumping by touchSlop.
                        swipeOffset = (deltaX > 0) ? touchSlop : -touchSlop;
                        //禁止父View拦截后续的触摸事件
                        if (touchedView.getParent() != null)
                            touchedView.getParent().requestDisallowInterceptTouchEvent(true);

                        // 向View发送取消事件
                        MotionEvent cancelEvent = MotionEvent.obtain(motionEvent);
                        // The copy keeps the pointer index but becomes ACTION_CANCEL, so the
                        // touched view's own press or click handling is abandoned once the gesture
                        // is a swipe.
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL |
                                (motionEvent.getActionIndex()
                                        << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        touchedView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }

                    if (swiping) {
                        lastDeltaX = deltaX;

                        touchedView.setTranslationX(deltaX - swipeOffset);
                        // The touched view fades to zero at half the width, while the other view
                        // fades half as fast and never below 0.2. With viewWidth 600 and dx 150
                        // the two alphas are 0.5 and 0.75.
                        touchedView.setAlpha(Math.max(0f, Math.min(1f,
                                1f - 2f * Math.abs(deltaX) / viewWidth)));
                        view.setAlpha(Math.max(0.2f, Math.min(1f,
                                1f - Math.abs(deltaX) / viewWidth)));
                        // Events are reported as consumed only during a swipe, so DOWN and
                        // ordinary moves still reach the view's own handling.
                        consumed = true;
                    }
                }
                break;
            }

            // A cancelled gesture snaps back and resets, whatever its distance or speed.
            case MotionEvent.ACTION_CANCEL: {
                if (velocityTracker != null) {
                    touchedView.animate()
                            .translationX(0)
                            .alpha(1)
                            .setDuration(animDuration)
                            .setListener(null);
                    view.animate().alpha(1)
                            .setDuration(animDuration);
                    velocityTracker.recycle();
                    velocityTracker = null;
                    lastDeltaX = 0;
                    downX = 0;
                    downY = 0;
                    swiping = false;
                }
                break;
            }
        }

        return consumed;
    }

    /**
     * Reports the touched view, not the constructor view, together with the token.
     */
    private void notifyDismissed(View dismissedView) {
        callbacks.onDismiss(dismissedView, token);
    }

    /**
     * The callback interface used by {@link SwipeDismissListener} to inform its client
     * about a successful dismissal of the view for which it was created.
     */
    public interface SwipeDismissCallbacks {
        /**
         * Called to determine whether the view can be dismissed.
         */
        boolean canDismiss(Object token);

        /**
         * Called when the view has been swiped away.
         *
         * @param view  The originating {@link View}.
         * @param token The optional token passed to this object's constructor.
         */
        void onDismiss(View view, Object token);

        //拖动状态变化时回调
        void onDragStateChanged(boolean drag);
    }
}
