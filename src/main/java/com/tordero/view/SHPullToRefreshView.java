/*
 * Stacks a header, one content child and a footer in a vertical LinearLayout, and moves them all
 * by changing only the header's top margin. A margin of -headerHeight hides the header, 0 shows it
 * fully, and values below -headerHeight push the content up to reveal the footer. Touches are
 * intercepted once a drag of at least 5 px starts where the content cannot scroll further.
 * onTouchEvent then moves the margin and updates the state and tip text, and on release it either
 * starts refreshing or restores the margin. While either end is refreshing, no new pull starts
 * until the matching complete method resets it.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordero.view.resource.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Wraps one scrolling child (list, grid or scroll view) between a header and a footer. Pulling
 * the child down past its top reveals the header and, once released fully shown, asks the header
 * listener to refresh; pulling up past its bottom does the same with the footer to load more.
 * The screen ends either with onHeaderRefreshComplete / onFooterRefreshComplete.
 */
public class SHPullToRefreshView extends LinearLayout {
    /**
     * pullState tells which end the current drag works on.
     */
    private static final int PULL_DOWN = 1, PULL_UP = 0;
    /**
     * Shared by headerState and footerState: IDLE while the pull is short, RELEASE_TO_REFRESH once
     * it is far enough, REFRESHING until the complete method runs.
     */
    private static final int IDLE = 0, RELEASE_TO_REFRESH = 1, REFRESHING = 2;

    private View headerView, footerView, contentView;
    private ImageView headerArrow, footerArrow;
    private ProgressBar headerProgress, footerProgress;
    private TextView headerTip, headerTime, footerTip;
    private int headerHeight, footerHeight;
    private int headerState = IDLE, footerState = IDLE;
    private int pullState;
    private boolean pulling;
    /**
     * Raw screen Y values: lastMotionY is from the previous event and downY from the press. Raw
     * coordinates stay steady while this view moves under the finger.
     */
    private int lastMotionY, downY;
    private boolean enableRefresh = true, enableLoadMore = true;
    private HeaderRefreshListener headerListener;
    private FooterRefreshListener footerListener;
    private DisYListener disYListener;

    public SHPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        headerView = inflater.inflate(ResourceIds.LayoutRes.refresh_header, this, false);
        headerArrow = (ImageView) headerView.findViewById(ResourceIds.IdRes.img_header);
        headerProgress = (ProgressBar) headerView.findViewById(ResourceIds.IdRes.pb_header_refresh);
        headerTip = (TextView) headerView.findViewById(ResourceIds.IdRes.txt_header_tip);
        headerTime = (TextView) headerView.findViewById(ResourceIds.IdRes.txt_header_time);
        headerArrow.setImageResource(ResourceIds.DrawableRes.arrow);
        // Measured before layout with no limits, so the header's natural height is known for the
        // hiding margin.
        headerHeight = measureHeight(headerView);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.topMargin = -headerHeight;
        addView(headerView, params);
        footerView = inflater.inflate(ResourceIds.LayoutRes.refresh_footer, this, false);
        footerArrow = (ImageView) footerView.findViewById(ResourceIds.IdRes.img_footer);
        footerProgress = (ProgressBar) footerView.findViewById(ResourceIds.IdRes.pb_footer_refresh);
        footerTip = (TextView) footerView.findViewById(ResourceIds.IdRes.txt_footer_tip);
        footerArrow.setImageResource(ResourceIds.DrawableRes.pull_up);
        footerHeight = measureHeight(footerView);
        resetHeader();
        resetFooter();
    }

    private static int measureHeight(View view) {
        view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header was added in the constructor before the inflated children, so the first
        // inflated child sits at index 1. The footer is added after it, at the end.
        contentView = getChildAt(1);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            lastMotionY = y;
            downY = y;
            pulling = false;
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Once the move counts as a pull, returning true takes the gesture from the content.
            return canPull(y - lastMotionY);
        }
        return false;
    }

    private boolean canPull(int deltaY) {
        // Moves under 5 px are ignored, so taps and small jitters reach the content.
        if (contentView == null || headerState == REFRESHING || footerState == REFRESHING || Math.abs(deltaY) < 5) {
            return false;
        }
        // A down pull needs the content at its top, and an up pull needs it at its bottom.
        // canScrollVertically(-1) checks upward and canScrollVertically(1) checks downward.
        if (deltaY > 0 && enableRefresh && !contentView.canScrollVertically(-1)) {
            pullState = PULL_DOWN;
            pulling = true;
        } else if (deltaY < 0 && enableLoadMore && !contentView.canScrollVertically(1)) {
            pullState = PULL_UP;
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionY = y;
                downY = y;
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Before a pull starts, the whole distance from the press is tested, so a slow
                // drag still qualifies.
                if (!pulling && !canPull(y - downY)) {
                    break;
                }
                int topMargin = moveHeader(y - lastMotionY);
                lastMotionY = y;
                if (pullState == PULL_DOWN && headerState != REFRESHING) {
                    // Once the header is fully shown at margin 0, releasing will refresh. With a
                    // 60 px header starting at margin -60, a 180 px drag moves the header by 60 px
                    // to 0.
                    headerState = topMargin >= 0 ? RELEASE_TO_REFRESH : IDLE;
                    headerTip.setText(topMargin >= 0 ? "松开刷新" : "下拉刷新");
                    headerArrow.setRotation(topMargin >= 0 ? 180 : 0);
                } else if (pullState == PULL_UP && footerState != REFRESHING) {
                    // Distance the content is pushed past its rest position. A margin of -120 with
                    // a 60 px header gives 60, which arms loading once it reaches the footer
                    // height.
                    int pulled = -topMargin - headerHeight;
                    footerState = pulled >= footerHeight ? RELEASE_TO_REFRESH : IDLE;
                    footerTip.setText(pulled >= footerHeight ? "松开加载" : "上拉加载更多");
                    footerArrow.setRotation(pulled >= footerHeight ? 180 : 0);
                    if (disYListener != null) {
                        disYListener.onTopMarginChanged(pulled, footerHeight, true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) {
                    break;
                }
                pulling = false;
                if (pullState == PULL_DOWN) {
                    if (headerState == RELEASE_TO_REFRESH) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                } else if (pullState == PULL_UP) {
                    if (disYListener != null) {
                        // Positive for an upward drag, measured from the press.
                        disYListener.onDisYChanged(downY - y);
                    }
                    if (footerState == RELEASE_TO_REFRESH) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-headerHeight);
                    }
                }
                break;
        }
        // Every event that reaches this view is consumed.
        return true;
    }

    /** The header follows the finger at a third of its speed; returns its new top margin. */
    private int moveHeader(int deltaY) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        // Integer division drops moves under 3 px within one event, so very slow drags move the
        // header less.
        int topMargin = params.topMargin + deltaY / 3;
        // The clamps keep a down pull from hiding the header further and an up pull from revealing
        // it.
        if (pullState == PULL_DOWN) {
            topMargin = Math.max(topMargin, -headerHeight);
        } else {
            topMargin = Math.min(topMargin, -headerHeight);
        }
        setHeaderTopMargin(topMargin);
        return topMargin;
    }

    private void setHeaderTopMargin(int topMargin) {
        LayoutParams params = (LayoutParams) headerView.getLayoutParams();
        params.topMargin = topMargin;
        headerView.setLayoutParams(params);
    }

    private void headerRefreshing() {
        headerState = REFRESHING;
        setHeaderTopMargin(0);
        headerArrow.setVisibility(GONE);
        headerProgress.setVisibility(VISIBLE);
        headerTip.setText("正在刷新...");
        if (headerListener != null) {
            headerListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        footerState = REFRESHING;
        // Pushes the content up by the footer's height, so the footer stays visible while loading.
        setHeaderTopMargin(-headerHeight - footerHeight);
        footerArrow.setVisibility(GONE);
        footerProgress.setVisibility(VISIBLE);
        footerTip.setText("正在加载...");
        if (footerListener != null) {
            footerListener.onFooterRefresh(this);
        }
    }

    private void resetHeader() {
        headerState = IDLE;
        headerArrow.setRotation(0);
        headerArrow.setVisibility(VISIBLE);
        headerProgress.setVisibility(GONE);
        headerTip.setText("下拉刷新");
    }

    private void resetFooter() {
        footerState = IDLE;
        footerArrow.setRotation(0);
        footerArrow.setVisibility(VISIBLE);
        footerProgress.setVisibility(GONE);
        footerTip.setText("上拉加载更多");
    }

    public void onHeaderRefreshComplete() {
        // Hides the header again and shows the finish time as month-day hour:minute.
        setHeaderTopMargin(-headerHeight);
        resetHeader();
        headerTime.setText("更新于：" + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
    }

    public void onFooterRefreshComplete() {
        setHeaderTopMargin(-headerHeight);
        resetFooter();
        if (disYListener != null) {
            // Tells the listener the pull is over, with a distance of 0.
            disYListener.onTopMarginChanged(0, footerHeight, false);
        }
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadMore(boolean enable) {
        enableLoadMore = enable;
    }

    public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(FooterRefreshListener listener) {
        footerListener = listener;
    }

    public void setDisYListener(DisYListener listener) {
        disYListener = listener;
    }

    public interface HeaderRefreshListener {
        void onHeaderRefresh(SHPullToRefreshView view);
    }

    public interface FooterRefreshListener {
        void onFooterRefresh(SHPullToRefreshView view);
    }

    /**
     * Follows a pull-up: onTopMarginChanged(pulled distance, footer height, true) while dragging
     * and (0, footer height, false) when loading ends; onDisYChanged(drag distance) on release.
     */
    public interface DisYListener {
        void onDisYChanged(int disY);

        void onTopMarginChanged(int topMargin, int totalHeight, boolean flag);
    }
}
