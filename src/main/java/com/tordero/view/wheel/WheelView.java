/*
 * Builds adapter item views into a private vertical LinearLayout that is never added as a child.
 * The wheel measures and draws that layout itself, translated so the current item sits at the
 * centre. Drags and the Scroller's fling feed pixel deltas into doScroll, which accumulates
 * scrollingOffset and changes currentItem whenever the offset passes an item height. On release,
 * or when a fling ends, justify scrolls the remainder so the nearest item lands centred. firstItem
 * is the adapter index of the layout's first child, and rebuildItems keeps the layout covering the
 * range from getItemsRange, passing rows outside it through ViewRecycler.
 */
package com.tordero.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.tordero.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: the adapter's item views stack in a LinearLayout that is scrolled by
 * drag and fling and then settles on the nearest item, which becomes the current item.
 */
public class WheelView extends View {
    /**
     * Horizontal inset, in pixels, on each side of the items layout.
     */
    private static final int PADDING = 10;
    private static final int[] SHADOWS_COLORS = {0xFF111111, 0x00AAAAAA, 0x00AAAAAA};

    private int currentItem = 0;
    private int visibleItems = 5;
    /**
     * Cached row height. A value of 0 means it is not known yet.
     */
    private int itemHeight = 0;
    /**
     * Adapter index of the first child of itemsLayout. It may be negative when empty rows pad the
     * area above item 0.
     */
    private int firstItem;
    /**
     * How far, in pixels, the rows are dragged away from rest with currentItem centred. A positive
     * value means the rows moved down.
     */
    private int scrollingOffset;
    /**
     * The scroller's previous y, used by computeScroll to turn absolute positions into deltas. It
     * is reset to 0 before each fling or settle, because both start at y 0.
     */
    private int lastScrollY;
    private float lastTouchedY;

    private Drawable centerDrawable;
    private GradientDrawable topShadow, bottomShadow;
    private LinearLayout itemsLayout;
    private WheelViewAdapter viewAdapter;
    private final ViewRecycler recycler = new ViewRecycler(this);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A content change keeps the built rows and only requests a redraw. Invalidation also
            // drops every cached view and the scroll offset.
            invalidateWheel(false);
        }

        @Override
        public void onInvalidated() {
            invalidateWheel(true);
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                // The fling starts at y 0 with the velocity negated and effectively no bounds. A
                // downward fling then yields falling y values, which computeScroll turns into
                // positive deltas that move the rows down.
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                invalidate();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Unregistering keeps the old adapter's changes from redrawing this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // Clears cached views, since they were built by the previous adapter.
        invalidateWheel(true);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter is ignored; a real change reaches the changing listeners.
     */
    public void setCurrentItem(int index) {
        // Returns early for an unchanged index, so listeners hear only real changes, and
        // scrollingOffset is left as it was.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        // The new item starts centred. doScroll saves and restores its own offset around this
        // reset.
        scrollingOffset = 0;
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, currentItem);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /** This wheel stops at its first and last item. */
    public boolean isCyclic() {
        return false;
    }

    private void invalidateWheel(boolean clearCaches) {
        // A full reset drops the cached views, the rows and the scroll offset, so the next draw
        // rebuilds from the adapter.
        if (clearCaches) {
            recycler.clearAll();
            if (itemsLayout != null) {
                itemsLayout.removeAllViews();
            }
            scrollingOffset = 0;
        } else if (itemsLayout != null) {
            recycler.recycleItems(itemsLayout, firstItem, new WheelItemRange());
        }
        invalidate();
    }

    /**
     * Returns the cached height, otherwise the first row's laid-out height (which is then cached),
     * otherwise an even share of the view height that is not cached, for example 250 / 5 = 50.
     */
    private int getItemHeight() {
        if (itemHeight != 0) {
            return itemHeight;
        }
        if (itemsLayout != null && itemsLayout.getChildAt(0) != null) {
            itemHeight = itemsLayout.getChildAt(0).getHeight();
            return itemHeight;
        }
        return getHeight() / visibleItems;
    }

    private int calculateLayoutWidth(int widthSize, int mode) {
        // The first call loads the centre highlight, both edge shadows and the background.
        if (centerDrawable == null) {
            centerDrawable = getContext().getResources().getDrawable(WheelResources.WheelDrawables.wheel_val);
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
            setBackgroundResource(WheelResources.WheelDrawables.wheel_bg);
        }
        itemsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measures the rows without a width limit to find their natural width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = itemsLayout.getMeasuredWidth();
        if (mode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Adds the padding on both sides. With rows 120 px wide the result is 140, and an
            // AT_MOST limit of 100 cuts it to 100.
            width = Math.max(width + 2 * PADDING, getSuggestedMinimumWidth());
            if (mode == MeasureSpec.AT_MOST && widthSize < width) {
                width = widthSize;
            }
        }
        // Measures the rows again at the final width minus the padding, so every row gets the same
        // exact width.
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width - 2 * PADDING, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Runs first so itemsLayout exists and holds the visible rows before their width and
        // height are read.
        buildViewForMeasuring();
        int width = calculateLayoutWidth(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getMode(widthMeasureSpec));
        int height = heightSize;
        if (heightMode != MeasureSpec.EXACTLY) {
            if (itemsLayout.getChildAt(0) != null) {
                itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
            }
            // Shows visibleItems rows less a fifth of one row. Five rows of 40 px give 200 - 8 =
            // 192.
            height = Math.max(itemHeight * visibleItems - itemHeight / 5, getSuggestedMinimumHeight());
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays the rows out at the origin, and onDraw translates them into place.
        itemsLayout.layout(0, 0, r - l - 2 * PADDING, b - t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            // Rebuilding may add or drop rows, so the layout is measured and laid out again at the
            // current size before drawing.
            if (rebuildItems()) {
                calculateLayoutWidth(getWidth(), MeasureSpec.EXACTLY);
                itemsLayout.layout(0, 0, getWidth() - 2 * PADDING, getHeight());
            }
            canvas.save();
            // Finds the y in itemsLayout that must map to the view's top for currentItem to be
            // centred. With currentItem 5, firstItem 2, 40 px rows and a 200 px view, top = 120 +
            // (40 - 200) / 2 = 40, so row 5 (y 120 to 160) draws at 80 to 120. scrollingOffset
            // then shifts that position.
            int top = (currentItem - firstItem) * getItemHeight() + (getItemHeight() - getHeight()) / 2;
            canvas.translate(PADDING, -top + scrollingOffset);
            itemsLayout.draw(canvas);
            canvas.restore();
            int center = getHeight() / 2;
            // The highlight spans 1.2 row heights around the centre. The half-height is divided as
            // an integer before scaling.
            int offset = (int) (getItemHeight() / 2 * 1.2);
            centerDrawable.setBounds(0, center - offset, getWidth(), center + offset);
            centerDrawable.draw(canvas);
        }
        // The shadows exist only after the first measure creates them, and each one covers 1.5 row
        // heights at an edge.
        if (topShadow != null) {
            int height = (int) (1.5 * getItemHeight());
            topShadow.setBounds(0, 0, getWidth(), height);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - height, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // A new touch stops any running fling or settle.
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // lastTouchedY moves only when at least one whole pixel has been applied, so
                // smaller moves add up over several events.
                int distanceY = (int) (event.getY() - lastTouchedY);
                if (distanceY != 0) {
                    doScroll(distanceY);
                    lastTouchedY = event.getY();
                }
                break;
        }
        // When the detector takes the release as a fling, computeScroll settles the wheel after
        // the fling ends. Otherwise the wheel settles right away.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        // Called during drawing. It applies the scroller's movement since the last call and stops
        // the scroller within 1 px of its end. When the scroller has finished it settles the
        // wheel, and a settle that is already close enough starts no new scroll.
        if (scroller.computeScrollOffset()) {
            int currY = scroller.getCurrY();
            // With lastScrollY -30 and currY -45, the delta is 15 px of downward movement.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (Math.abs(currY - scroller.getFinalY()) < 1) {
                scroller.forceFinished(true);
            }
            if (scroller.isFinished()) {
                justify();
            }
            postInvalidate();
        }
    }

    /**
     * Settles on the nearest item: more than half an item of offset moves on by one.
     */
    private void justify() {
        if (viewAdapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        int height = getItemHeight();
        // A positive offset can only advance to an earlier item if one exists, and a zero or
        // negative offset only to a later one.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < viewAdapter.getItemsCount() - 1;
        if (canMove && Math.abs(offset) > height / 2) {
            // The scroller runs from 0 to offset and computeScroll applies the negated movement,
            // so scrolling by offset cancels it. Past half a row the target becomes the neighbour
            // instead: with 40 px rows and offset 25, the target is -16, which brings the offset
            // to 41, and doScroll then moves to the previous item and leaves 1.
            offset += offset < 0 ? height + 1 : -(height + 1);
        }
        // Offsets of 1 px or less are left in place.
        if (Math.abs(offset) > 1) {
            scroller.startScroll(0, 0, 0, offset, 400);
            invalidate();
        }
    }

    /**
     * A positive delta drags the items down, towards the first item.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int height = getItemHeight();
        if (height == 0) {
            return;
        }
        // count is the number of whole rows passed, and pos is the item that should now be
        // centred.
        int count = scrollingOffset / height;
        int pos = currentItem - count;
        int itemCount = viewAdapter.getItemsCount();
        // More than half a row of remainder rounds on to the next item. With 40 px rows and an
        // offset of 65, count becomes 2 and the offset left is 65 - 80 = -15.
        int fixPos = scrollingOffset % height;
        if (Math.abs(fixPos) <= height / 2) {
            fixPos = 0;
        }
        // At either end, count becomes the number of rows actually passed, so the remaining offset
        // keeps the overshoot beyond the first or last item.
        if (pos < 0) {
            count = currentItem;
            pos = 0;
        } else if (pos >= itemCount) {
            count = currentItem - itemCount + 1;
            pos = itemCount - 1;
        } else if (pos > 0 && fixPos > 0) {
            pos--;
            count++;
        } else if (pos < itemCount - 1 && fixPos < 0) {
            pos++;
            count--;
        }
        // Saved because setCurrentItem resets scrollingOffset to 0.
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        scrollingOffset = offset - count * height;
        // Limits the overshoot past the first item to less than twice the view height. In a 200 px
        // view, 450 becomes 50 + 200 = 250.
        if (scrollingOffset > getHeight()) {
            scrollingOffset = scrollingOffset % getHeight() + getHeight();
        }
    }

    /**
     * Starts from the centre item and adds one row above and one below until the rows fill the
     * height. In a 200 px view with 40 px rows, count goes 1, 3, 5, giving currentItem - 2 for 5
     * rows. A scroll offset adds a row on the side it reveals, plus one for each whole row it
     * spans.
     */
    private WheelItemRange getItemsRange() {
        if (getItemHeight() == 0) {
            // Without a known row height no range exists, and rebuildItems then changes nothing.
            return null;
        }
        int first = currentItem;
        int count = 1;
        while (count * getItemHeight() < getHeight()) {
            first--;
            count += 2;
        }
        if (scrollingOffset != 0) {
            if (scrollingOffset > 0) {
                first--;
            }
            count++;
            int emptyItems = scrollingOffset / getItemHeight();
            first -= emptyItems;
            count += Math.abs(emptyItems);
        }
        return new WheelItemRange(first, count);
    }

    /**
     * Returns whether the set of rows changed, which tells onDraw to lay them out again. Rows
     * outside the range are recycled and firstItem follows the first index the recycler kept. The
     * first call only creates the layout.
     */
    private boolean rebuildItems() {
        boolean updated;
        WheelItemRange range = getItemsRange();
        if (range == null) {
            return false;
        }
        if (itemsLayout != null) {
            int first = recycler.recycleItems(itemsLayout, firstItem, range);
            updated = firstItem != first;
            firstItem = first;
        } else {
            createItemsLayout();
            updated = true;
        }
        if (!updated) {
            updated = firstItem != range.getStart() || itemsLayout.getChildCount() != range.getCount();
        }
        // If the range starts above the current first row but overlaps it, rows are prepended for
        // the missing indices. Otherwise the layout simply starts at the range start.
        if (firstItem > range.getStart() && firstItem <= range.getEnd()) {
            for (int i = firstItem - 1; i >= range.getStart(); i--) {
                if (!addViewItem(i, true)) {
                    break;
                }
                firstItem = i;
            }
        } else {
            firstItem = range.getStart();
        }
        int first = firstItem;
        // Appends rows until the range count is reached. If a row cannot be added while the layout
        // is still empty, first advances past it.
        for (int i = itemsLayout.getChildCount(); i < range.getCount(); i++) {
            if (!addViewItem(firstItem + i, false) && itemsLayout.getChildCount() == 0) {
                first++;
            }
        }
        firstItem = first;
        return updated;
    }

    private void createItemsLayout() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    /**
     * Recycles the existing rows, then adds visibleItems / 2 rows on each side of currentItem.
     * They are added from the highest index down at position 0, so they end up in ascending order.
     * With 5 visible rows and currentItem 3, indices 5 down to 1 are added and firstItem is 1.
     */
    private void buildViewForMeasuring() {
        if (itemsLayout != null) {
            recycler.recycleItems(itemsLayout, firstItem, new WheelItemRange());
        } else {
            createItemsLayout();
        }
        int addItems = visibleItems / 2;
        for (int i = currentItem + addItems; i >= currentItem - addItems; i--) {
            if (addViewItem(i, true)) {
                firstItem = i;
            }
        }
    }

    /**
     * Indices inside the adapter get a real item built from a cached view, and indices outside it
     * get an empty item that pads the ends of the wheel. The first flag prepends instead of
     * appending. It returns false only when there is no adapter or it has no items.
     */
    private boolean addViewItem(int index, boolean first) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        View view = index >= 0 && index < viewAdapter.getItemsCount()
                ? viewAdapter.getItem(index, recycler.getCachedItem(), itemsLayout)
                : viewAdapter.getEmptyItem(recycler.getRecycledItem(), itemsLayout);
        if (first) {
            itemsLayout.addView(view, 0);
        } else {
            itemsLayout.addView(view);
        }
        return true;
    }
}
