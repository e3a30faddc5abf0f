/*
 * A ListView whose rows slide left to reveal a panel on their right. onInterceptTouchEvent notes
 * the down point and the touched row, and closes a row left open when another is touched.
 * onTouchEvent settles the swipe direction once per gesture, drags the row with scrollTo while the
 * swipe is horizontal, and on release opens or closes it. openItem and closeItem hand the move to
 * a SwipeHandler, which steps the row's scrollX toward its target by delayed messages. downView,
 * currentView, mOpen, mRightViewWidth and fastScroll are shared across these calls.
 */
package com.tordero.view.swipelistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 滑动删除的listview
 *
 */
public class SwipeListView extends ListView {
    /** 触摸的view */
    private View downView, currentView;

    /** 按下点的横纵坐标 */
    private float down_x, down_y;

    /** 方向的判定 */
    private Boolean mSwipingDirection = null;

    /** 操作view的位置 */
    int downPosition;

    /**
     * One open flag for the whole list, not one per row; openItem sets it as soon as the animation
     * is posted and closeItem clears it.
     */
    private boolean mOpen = false;
    /**
     * Read only in onTouchEvent, to spot a release more than 8 px to the right of where the finger
     * went down.
     */
    private float mTouchDownX = 0, mTouchUpX = 0;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, SwipeResources.StyleAttrs.swipelistviewstyle);
        typedArray.recycle();
    }

    /**
     * Used as the divisor when working out each animation step, and as the ratio for a slow close,
     * where a single step covers the whole distance.
     */
    private final int FULL_SCROLL_SPEED = 100;
    /**
     * Measured from the touched row's item_right child on each ACTION_DOWN that hits a row; it is
     * both the open scrollX and the base of the drag thresholds.
     */
    private int mRightViewWidth = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Clears the direction so each new gesture decides it afresh through
                    // detectDirection.
                    mSwipingDirection = null;
                    System.out.println("onInterceptTouchEvent----->ACTION_DOWN");
                    down_x = x;
                    down_y = y;
                    downPosition = pointToPosition((int) down_x, (int) down_y);
                    // A touch below the last row gives INVALID_POSITION; any open row is then
                    // closed and nothing else is tracked.
                    if (downPosition == INVALID_POSITION) {
                        if (mOpen) {
                            closeItem(downView, true);
                        }
                        break;
                    }
                    if (downPosition >= 0) {
                        // getChildAt indexes visible children only, so the adapter position is
                        // made relative to the first visible row.
                        View item = getChildAt(downPosition - getFirstVisiblePosition());
                        // Every row layout must contain a LinearLayout with the item_right id.
                        mRightViewWidth = ((LinearLayout) item.findViewById(SwipeResources.ItemIds.item_right)).getWidth();
                        // The old downView moves to currentView, so currentView still refers to
                        // the row that may be open.
                        currentView = downView;
                        downView = item;
                    }
                    if (mOpen && currentView != downView) {
                        closeItem(currentView, true);//关闭之前，记录上次的currentView
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    // For example, with a 1080 px wide list and a 200 px panel, releasing at x
                    // below 880 closes the open row.
                    if (mOpen && (currentView != downView || isTouchOutsideRightView(x))) {
                        closeItem(currentView, true);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:

                    float dx = x - down_x;
                    float dy = y - down_y;

                    // Both axes must move at least 20 px; returning true sends the rest of the
                    // gesture to onTouchEvent.
                    if (Math.abs(dx) >= 20 && Math.abs(dy) >= 20) {
                        return true;
                    }
                    break;
            }
        } catch (Exception e) {
        }

        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The panel occupies the rightmost mRightViewWidth pixels of the list; anything left of that
     * counts as outside.
     */
    private boolean isTouchOutsideRightView(float mTouchDownX) {
        int leftViewWidth = getWidth() - mRightViewWidth;
        return mTouchDownX < leftViewWidth;
    }

    /**
     * The direction is decided only past 30 px and with one axis at least double the other: dx
     * -40, dy 10 is horizontal, while dx -40, dy 25 decides nothing yet. The choice holds until
     * the next ACTION_DOWN.
     */
    private boolean detectDirection(float dx, float dy) {
        try {
            if (Math.abs(dx) > 30 && Math.abs(dx) > Math.abs(dy) * 2) {
                mSwipingDirection = true;//水平方向
                return true;
            } else if (Math.abs(dy) > 30 && Math.abs(dy) > Math.abs(dx) * 2) {
                mSwipingDirection = false;//垂直方向
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            //获取当前手指坐标
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mTouchDownX = x;
                    System.out.println("---->ACTION_DOWN");
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchUpX = x;
                    System.out.println("============ACTION_UP");
                    clearPressedState();
                    // A rightward release of more than 8 px closes the open row.
                    if (mOpen && (mTouchUpX - mTouchDownX) > 8) {
                        closeItem(currentView, true);
                    }
                    if (mSwipingDirection != null && mSwipingDirection) {
                        // Opens past an eighth of the panel width; with a 200 px panel (200/8 =
                        // 25), a left drag over 25 px opens the row.
                        if (down_x - x > (mRightViewWidth / 8)) {
                            openItem(downView);

                        } else {
                            // closeItem only acts while mOpen is true, so it is forced true here
                            // to animate a partly dragged row back to 0.
                            mOpen = true;
                            closeItem(downView, true);
                        }

                        // Consumes the release, so super.onTouchEvent does not get it.
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (downPosition == INVALID_POSITION) {
                        break;
                    }

                    float dx = x - down_x;
                    float dy = y - down_y;

                    // Short-circuits, so detectDirection runs only while the direction is still
                    // undecided.
                    if (mSwipingDirection != null || detectDirection(dx, dy)) {
                        if (mSwipingDirection) {
                            if (mOpen && currentView != downView) {
                                closeItem(currentView, true);//关闭之前，记录上次的currentView
                            }
                            if (mOpen && currentView == downView) {
                                // Shifts by the panel width so the drag starts from the open
                                // position: with a 200 px panel, dx +50 gives -150 and
                                // scrollTo(150).
                                dx -= mRightViewWidth;
                            }

                            // Positions beyond fully closed or fully open are skipped rather than
                            // clamped.
                            if (dx < 0 && dx > -mRightViewWidth) {
                                downView.scrollTo((int) -dx, 0);
                            }

                            return true;
                        } else {
                            if (mOpen) {
                                // A vertical swipe closes the open row with a non-fast animation.
                                closeItem(currentView, false);
                            }

                        }
                    }
                    break;
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(ev);
    }

    private void clearPressedState() {
        try {
            if (downView != null) {
                downView.setPressed(false);
                this.setPressed(false);
                this.refreshDrawableState();
            }
        } catch (Exception e) {
        }
    }

    /**
     * mOpen becomes true before the animation has run; arg1 carries the start scrollX and arg2 the
     * target.
     */
    private void openItem(View view) {
        try {
            if (!mOpen) {
                SwipeHandler handler = new SwipeHandler();
                Message msg = handler.obtainMessage();
                msg.obj = view;
                msg.arg1 = view.getScrollX();
                msg.arg2 = mRightViewWidth;
                msg.sendToTarget();
                mOpen = true;
            }
        } catch (Exception e) {
        }
    }

    /**
     * fastScroll is stored for the handler to read when it processes the first message; closing
     * always targets scrollX 0.
     */
    public void closeItem(View view, boolean isFast) {
        try {
            fastScroll = isFast;
            if (downView != null && view != null) {
                if (mOpen) {
                    SwipeHandler handler = new SwipeHandler();
                    Message msg = handler.obtainMessage();
                    msg.obj = view;
                    msg.arg1 = view.getScrollX();
                    msg.arg2 = 0;
                    msg.sendToTarget();
                    mOpen = false;
                }
            }
        } catch (Exception e) {
        }
    }

    @SuppressLint("HandlerLeak")
    class SwipeHandler extends Handler {

        View view;
        int currentX, targetX;
        int scrollStep = 0;

        private boolean running = false;

        private void reset() {
            running = false;
            scrollStep = 0;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // scrollStep 0 marks the first message, which sets up view, start and target.
            if (scrollStep == 0) {
                if (running) {
                    return;
                }
                running = true;
                view = (View) msg.obj;
                currentX = msg.arg1;
                targetX = msg.arg2;

                if (fastScroll) {
                    scrollSpeed = 10;
                } else {
                    scrollSpeed = FULL_SCROLL_SPEED;
                }
                // Fast close from 200 to 0: (0-200)*10/100 = -20, so 10 steps of 20 px plus one
                // final message. Slow mode gives a single step of -200.
                scrollStep = (int) ((targetX - currentX) * scrollSpeed * 1.0 / FULL_SCROLL_SPEED);
                // fastScroll and scrollSpeed are reset, so the next animation defaults to fast,
                // and every step delay here is DEFAULT_SCROLL_SPEED.
                fastScroll = true;
                scrollSpeed = DEFAULT_SCROLL_SPEED;

                if (scrollStep < 0 && scrollStep > -1) {
                    scrollStep = -1;
                } else if (scrollStep > 0 && scrollStep < 1) {
                    scrollStep = 1;
                }
                // A distance under 10 px jumps straight to the target with no steps.
                if (Math.abs(targetX - currentX) < 10) {
                    view.scrollTo(targetX, 0);
                    reset();
                    return;
                }
            }
            currentX += scrollStep;
            boolean isLast = false;
            // Overshooting the target in the step's direction marks the last step, which snaps to
            // targetX.
            if ((scrollStep > 0 && currentX > targetX) || (scrollStep < 0 && currentX < targetX)) {
                isLast = true;
            }
            if (isLast) {
                currentX = targetX;
            }
            view.scrollTo(currentX, 0);
            invalidate();
            if (!isLast) {
                sendEmptyMessageDelayed(0, scrollSpeed);
            } else {
                reset();
            }
        }
    }

    /**
     * Delay in ms between steps, and the step ratio for fast moves.
     */
    private static final int DEFAULT_SCROLL_SPEED = 10;
    private int scrollSpeed = DEFAULT_SCROLL_SPEED;
    private boolean fastScroll = true;

    public View getCurrentItemView() {
        // The row touched before the latest one, which is the one an open panel belongs to.
        return currentView;
    }

    public boolean isOpen() {
        return mOpen;
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    public void setRightViewWidth(int mRightViewWidth) {
        // Overwritten by the next ACTION_DOWN that lands on a row.
        this.mRightViewWidth = mRightViewWidth;
    }
}
