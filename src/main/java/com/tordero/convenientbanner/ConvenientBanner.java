/*
 * Shows a list of data items as swipeable pages. setPages installs an adapter that builds every
 * page from a fresh holder. With looping on and more than one item, the adapter reports 300 times
 * the item count, and realPosition maps any pager position back to an item index. turnRunnable
 * moves forward one page every turningTime while turning is set, and touches pause it. The dot row
 * is rebuilt by setPageIndicator and refreshed on each page change. setPages also rebuilds dots
 * set before it.
 */
package com.tordero.convenientbanner;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tordero.convenientbanner.holder.CBViewHolderCreator;
import com.tordero.convenientbanner.holder.Holder;
import com.tordero.convenientbanner.listener.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a ViewPager of pages built by holders, optionally looping, turning by itself
 * every few seconds, with a row of page dots.
 */
public class ConvenientBanner extends LinearLayout {
    /**
     * This is the only value; setPageIndicatorAlign aligns the dots right whatever is passed.
     */
    public enum PageIndicatorAlign {ALIGN_PARENT_RIGHT}

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final List<ImageView> indicators = new ArrayList<ImageView>();
    /**
     * Read once from the canLoop XML attribute, default true; it cannot change later.
     */
    private final boolean canLoop;
    private CBViewHolderCreator holderCreator;
    /**
     * Empty until setPages, so realPosition and setPageIndicator work before any data is set.
     */
    private List<?> datas = new ArrayList<Object>();
    private OnItemClickListener onItemClickListener;
    private int[] indicatorIds;
    private boolean manualPageable = true;
    private boolean turning;
    private long turningTime;
    private final int touchSlop;
    private float downX;
    private float downY;

    private final Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself after each step. It stops once turning is cleared or
            // fewer than two items remain.
            if (turning && datas.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, BannerResources.Styleable.ConvenientBanner);
        canLoop = a.getBoolean(BannerResources.Styleable.ConvenientBanner_canLoop, true);
        a.recycle();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        View root = LayoutInflater.from(context).inflate(BannerResources.Layout.include_viewpager, this, true);
        viewPager = (ViewPager) root.findViewById(BannerResources.Id.cbLoopViewPager);
        indicatorContainer = (LinearLayout) root.findViewById(BannerResources.Id.loPageTurningPoint);
        // Swaps the ViewPager's private mScroller for a BannerScroller through reflection. If that
        // fails, the stack trace is printed and the default scroller stays.
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(viewPager, new BannerScroller(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Gives the dot of the item now shown indicatorIds[1] and every other dot
                // indicatorIds[0]; with no dots the loop does nothing.
                for (int i = 0; i < indicators.size(); i++) {
                    indicators.get(i).setImageResource(indicatorIds[i == realPosition(position) ? 1 : 0]);
                }
            }
        });
    }

    private int realPosition(int position) {
        // Example: position 601 with 3 items gives item 1. With no data every position maps to 0,
        // which avoids a division by zero.
        return datas.isEmpty() ? 0 : position % datas.size();
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<?> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Example: 3 items with looping give 900 pages. One item gives 1 page, so a single
                // item never loops.
                return canLoop && ConvenientBanner.this.datas.size() > 1 ? ConvenientBanner.this.datas.size() * 300 : ConvenientBanner.this.datas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final int realPosition = realPosition(position);
                // Every page gets a new holder; holders are not reused.
                Holder holder = (Holder) ConvenientBanner.this.holderCreator.createHolder();
                View view = holder.createView(getContext());
                holder.updateUI(getContext(), realPosition, ConvenientBanner.this.datas.get(realPosition));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Reports the item index captured when this page was built, not the
                            // pager position.
                            onItemClickListener.onItemClick(realPosition);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The page view itself is the key object, which is why isViewFromObject compares
                // identity.
                container.removeView((View) object);
            }
        });
        // Starts in the middle at a multiple of the item count, so the first page shows item 0 and
        // the user can swipe both ways. Example: 3 looping items give 900/2 = 450, and 450 % 3 =
        // 0, so the pager starts at page 450. Without looping, n/2 - (n/2) % n is 0 for any n.
        viewPager.setCurrentItem(viewPager.getAdapter().getCount() / 2 - viewPager.getAdapter().getCount() / 2 % Math.max(1, datas.size()), false);
        // Dots set earlier are rebuilt to match the new item count.
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /** Two drawables: the dot of the other pages and the dot of the current one. */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        this.indicatorIds = indicatorIds;
        // Old dots are cleared first, so repeated calls do not lengthen the row.
        indicatorContainer.removeAllViews();
        indicators.clear();
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(5, 0, 5, 0);
            dot.setImageResource(indicatorIds[i == realPosition(viewPager.getCurrentItem()) ? 1 : 0]);
            indicators.add(dot);
            indicatorContainer.addView(dot);
        }
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // The dot row's parent in the inflated layout must be a RelativeLayout, or this cast
        // fails.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorContainer.getLayoutParams();
        // A rule value of 0 removes the rule, so centre and left alignment are cleared before
        // right alignment is set.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        indicatorContainer.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /** With manual paging off, a swipe does not turn the page; taps still reach the page. */
    public void setManualPageable(boolean manualPageable) {
        this.manualPageable = manualPageable;
    }

    public ConvenientBanner startTurning(long turningTime) {
        // Stopping first keeps at most one turn pending, so a second call does not double the
        // speed.
        stopTurning();
        turning = true;
        this.turningTime = turningTime;
        postDelayed(turnRunnable, turningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnRunnable);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        }
        // With manual paging off, a move past touchSlop is taken from the ViewPager so it cannot
        // page. A tap within the slop still reaches the page view.
        return !manualPageable && ev.getAction() == MotionEvent.ACTION_MOVE
                && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)
                || super.onInterceptTouchEvent(ev);
    }

    /** A finger on the banner pauses the turning; lifting it resumes. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (turning) {
            // Every touch event cancels the pending turn. Only ACTION_UP or ACTION_CANCEL posts it
            // again, with a full interval.
            removeCallbacks(turnRunnable);
            if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
                postDelayed(turnRunnable, turningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true with manual paging off consumes the rest of a drag taken in
        // onInterceptTouchEvent.
        return !manualPageable || super.onTouchEvent(event);
    }
}
