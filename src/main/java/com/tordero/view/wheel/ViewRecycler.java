package com.tordero.view.wheel;

import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedList;
import java.util.List;

/**
 * Recycle stores wheel items to reuse The empty view are created from resources
 * when there are no items to reuse 
 */
public class ViewRecycler {
    // 默认实现两种缓存，　一种使用itemview的缓存， 一种使用empty view的缓存
    // 取得时候，保证empty view的能缓存下来
    // Cached items
    private List<View> itemViews;
    // Cached empty views
    private List<View> recycledViews;

    private WheelView wheelView;

    public ViewRecycler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * Recycles items from specified layout. There are saved only items not in
     * specified range. All the cached items are removed from original layout.
     * <p>
     * 快速回收循环滚动中的view， 包括实际内容的view 和empty view
     *
     * @param layout    the layout containing items to be cached
     * @param firstItem the number of first item in layout
     * @param range     the range of current wheel items
     * @return the new value of first item number
     */
    public int recycleItems(LinearLayout layout, int firstItem, WheelItemRange range) {
        // Removing a child shifts the next one into slot i, so i advances only past kept views,
        // while index advances for every child. firstItem grows only for removals at the front:
        // with firstItem 5, range 6 to 8 and children 5 to 9, views 5 and 9 are recycled and 6 is
        // returned.
        int index = firstItem;
        for (int i = 0; i < layout.getChildCount();) {
            if (!range.contains(index)) {
                recycleView(layout.getChildAt(i), index);
                layout.removeViewAt(i);
                if (i == 0) { // first item
                    firstItem++;
                }
            } else {
                i++; // go to next item
            }
            index++;
        }
        return firstItem;
    }

    /**
     * Gets item view
     *
     * @return the cached view
     */
    public View getCachedItem() {
        return pollView(itemViews);
    }

    /**
     * Gets empty item view
     *
     * @return the cached view
     */
    public View getRecycledItem() {
        return pollView(recycledViews);
    }

    /**
     * Clears all views
     */
    public void clearAll() {
        if (itemViews != null) {
            itemViews.clear();
        }
        if (recycledViews != null) {
            recycledViews.clear();
        }
    }

    /**
     * Adds view to specified cache. Creates a cache list if it is null.
     *
     * @param view the view to be cached
     * @param cache the cache list
     * @return the cache list
     */
    private List<View> addToList(View view, List<View> cache) {
        // Caches are created on the first add, so the caller must store the returned list.
        if (cache == null) {
            cache = new LinkedList<View>();
        }

        cache.add(view);
        return cache;
    }

    /**
     * Adds view to cache. Determines view type (item view or empty one) by
     * index
     *
     * @param view  the view to be cached
     * @param index index od view
     */
    private void recycleView(View view, int index) {
        int count = wheelView.getViewAdapter().getItemsCount();

        // Positions outside the adapter go to the empty-view cache only on a non-cyclic wheel. On
        // a cyclic wheel every view is cached as an item view.
        if ((index < 0 || index >= count) && !wheelView.isCyclic()) {
            // empty view
            recycledViews = addToList(view, recycledViews);
        } else {
            // item view
            while (index < 0) {
                index = count + index;
            }
            index %= count;
            itemViews = addToList(view, itemViews);
        }
    }

    /**
     * Gets view from specified cache.
     *
     * @param cache the cache
     * @return the first view from cache.
     */
    private View pollView(List<View> cache) {
        View view = null;
        if (cache != null && cache.size() > 0) {
            // Takes the oldest view first. The result is null when the cache is empty or was never
            // created.
            view = cache.get(0);
            cache.remove(0);
        }
        return view;
    }
}
