/*
 * Draws a line chart: one or more integer series plotted over a grid, with text labels along the
 * bottom, ringed dots at each point and optional value popups. setBottomTextList must run before
 * setDataList, since it fixes the X positions, one per label, that data points index into;
 * setDataList then derives the vertical grid count, the Y positions and the target points.
 * onMeasure repeats the Y layout from the measured height, and each layout pass posts
 * animationRunnable, which steps every point toward its target and invalidates until all arrive.
 * onDraw paints grid, lines, dots, then the popups chosen by popupType.
 */
package com.tordero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tordero.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Collections;

public class SHMoreLineView extends View {
    /**
     * When true, setDataList scans every value of every series for the maximum.
     */
    private boolean autoScale = true; // auto mode

    public boolean needRefresh;

    private boolean measureByTextWidth = false;

    private boolean showYCoordinate; // show or hide the coordinate

    private int yScaleUnit = 10; // units of y


    /**
     * Set in onMeasure; until the first measure pass it is 0, and any Y positions computed before
     * then are based on a height of 0.
     */
    private int viewHeight; // view's height

    /**
     * Largest absolute bottom of any label's text bounds (its descent below the baseline), reset
     * in each setBottomTextList; it lifts the label row and shortens the plot area.
     */
    private int maxBottomTextBottom = 0; // 更改X轴向下偏移

    /**
     * Top of the plot area; computeTopPadding overwrites it on every layout pass.
     */
    private int paddingTop; // padding top

    private int leftMargin; // 左移

    /**
     * Tallest label height seen so far; it only ever grows, since setBottomTextList never resets
     * it.
     */
    private int bottomTextHeight = 0;

    private int gridWidth; // 宽度

    private ArrayList<String> bottomTextList;

    /**
     * One inner list per series; element i is plotted at the i-th X position.
     */
    private ArrayList<ArrayList<Integer>> dataList;

    private ArrayList<Integer> xPositions = new ArrayList<Integer>();

    private ArrayList<Integer> yPositions = new ArrayList<Integer>();

    /**
     * Animated screen points, parallel to dataList; they are kept across setDataList calls, so
     * existing points glide to new targets instead of restarting.
     */
    private ArrayList<ArrayList<AnimatedPoint>> pointLists = new ArrayList<ArrayList<AnimatedPoint>>();

    private Paint bottomTextPaint = new Paint();

    private Paint yTextPaint = new Paint();

    private Paint popupTextPaint = new Paint();


    private final int gridColor;
    private final int textColor;

    private final int offsetX;
    private final int smallGap;
    private final int xLabelHeight;
    private final int paddingBottom;
    private final int dotOuterRadius;
    private final int dotInnerRadius;
    private final int popupOffset;
    /**
     * Used as 12 raw pixels in the popup geometry, but as 12dp wherever it passes through dpToPx.
     */
    private final int gridPadding = 12;
    private final int defaultPaddingTop = DisplayUtils.dpToPx(getContext(), 12);
    private AnimatedPoint selectedPoint;
    private final int defaultGridCount = 4;
    private final int defaultPopupType = 1; //1显示第7个点的值 2 显示最高或最低

    /**
     * Popup backgrounds cycled per series (series ii uses ii % 3); each must be a nine-patch,
     * since drawPopup casts to NinePatchDrawable.
     */
    private int[] popupColors = {ResourceIds.DrawableIds.show_meili,
            ResourceIds.DrawableIds.popup_blue, ResourceIds.DrawableIds.popup_green};
    /**
     * 1 labels the 7th point of each series, 2 labels its max and min, and any other value draws
     * no popups, so the initial 3 shows none until setShowPopup is called.
     */
    private int popupType = 3;

    public SHMoreLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showYCoordinate = true;
        paddingTop = DisplayUtils.dpToPx(getContext(), gridPadding);
        // Integer arithmetic: at 3x density 45dp is 135px, /3 gives 45, *2 gives 90px.
        leftMargin = DisplayUtils.dpToPx(getContext(), 45) / 3 * 2;
        gridWidth = DisplayUtils.dpToPx(getContext(), 46);
        smallGap = DisplayUtils.dpToPx(getContext(), 2);
        popupOffset = DisplayUtils.dpToPx(getContext(), 5);
        paddingBottom = DisplayUtils.spToPx(getContext(), 5);
        xLabelHeight = DisplayUtils.spToPx(getContext(), 22);
        dotInnerRadius = DisplayUtils.dpToPx(getContext(), 3);
        dotOuterRadius = DisplayUtils.dpToPx(getContext(), 4);
        gridColor = Color.parseColor("#d8d8d8");
        textColor = Color.parseColor("#c9c0c0");
        offsetX = DisplayUtils.dpToPx(getContext(), 0);
        needRefresh = true;
        popupTextPaint.setAntiAlias(true);
        popupTextPaint.setColor(Color.WHITE);
        popupTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), 13));
        popupTextPaint.setStrokeWidth(5);
        popupTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setAntiAlias(true);
        bottomTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), 10));
        bottomTextPaint.setTextAlign(Paint.Align.CENTER);
        bottomTextPaint.setStyle(Paint.Style.FILL);
        bottomTextPaint.setColor(textColor);
        yTextPaint.setAntiAlias(true);
        yTextPaint.setTextSize(DisplayUtils.spToPx(getContext(), 10));
        yTextPaint.setTextAlign(Paint.Align.LEFT);
        yTextPaint.setStyle(Paint.Style.FILL);
        yTextPaint.setColor(textColor);
    }

    /**
     * 设置显示类型
     */
    public void setShowPopup(int type) {
        // Takes effect at the next onDraw; nothing is invalidated here.
        this.popupType = type;
    }

    public SHMoreLineView(Context context) {
        this(context, null);
    }

    public void setBottomTextList(ArrayList<String> bottomTextList) {
        // Dropping the old series makes the next layout pass use the default 4 vertical divisions;
        // points already in pointLists are kept.
        this.dataList = null;
        this.bottomTextList = bottomTextList;
        int maxBottomTextWidth = 0;
        String maxBottomText = "";
        Rect rect = new Rect();
        maxBottomTextBottom = 0;
        // Each label is measured with the label paint to track the tallest height and the deepest
        // descent.
        for (String s : bottomTextList) {
            bottomTextPaint.getTextBounds(s, 0, s.length(), rect);
            if (this.bottomTextHeight < rect.height()) {
                this.bottomTextHeight = rect.height();
            }
            if (measureByTextWidth
                    && maxBottomTextWidth < rect.width()) {
                maxBottomTextWidth = rect.width();
                maxBottomText = s;
            }
            if (maxBottomTextBottom < Math.abs(rect.bottom)) {
                maxBottomTextBottom = Math.abs(rect.bottom);
            }
        }
        if (measureByTextWidth) {
            if (gridWidth < maxBottomTextWidth) {
                gridWidth = (int) bottomTextPaint.measureText(maxBottomText, 0, 1) + maxBottomTextWidth;
            }
            if (leftMargin < maxBottomTextWidth / 2) {
                leftMargin = maxBottomTextWidth / 2;
            }
        }
        // X positions depend only on label count, margin and grid width, so they must exist before
        // setDataList maps points onto them.
        computeXPositions(getHorizontalGridNum());
    }

    /**
     * Requires setBottomTextList first: bottomTextList is dereferenced here, and xPositions is
     * indexed during layout.
     */
    public void setDataList(ArrayList<ArrayList<Integer>> dataList) {
        this.dataList = dataList;
        for (ArrayList<Integer> list : dataList) {
            // Throws if any series has more values than there are labels, since each value needs
            // its own X position.
            if (list.size() > bottomTextList.size()) {
                throw new RuntimeException("dacer.LineView error: dataList.size() > bottomTextList.size() !!!");
            }
        }

        int max = 0;
        for (ArrayList<Integer> list : dataList) {
            if (autoScale) {
                for (int v : list) {
                    if (max < v) {
                        max = v;
                    }
                }
            }
            yScaleUnit = 1;
            while (max / 10 > yScaleUnit) {
                yScaleUnit *= 10;
            }
        }

        // Recomputes padding, Y positions and point targets with the last measured height; a later
        // onMeasure repeats this with the new height.
        computeLayout();
        needRefresh = true;
        setMinimumWidth(0);
        postInvalidate();
    }

    public void setShowYCoordinate(boolean showYCoordinate) {
        this.showYCoordinate = showYCoordinate;
    }

    /**
     * Order matters: the paddingTop from computeTopPadding feeds computeYPositions, whose list
     * computeDataPoints then indexes.
     */
    private void computeLayout() {
        int len = getVerticalGridlNum();
        computeTopPadding(len);
        computeYPositions(len);
        computeDataPoints(len);
    }

    /**
     * Returns the number of vertical divisions: at least 4, otherwise the largest value plus 1.
     * For example, a maximum of 9 gives 10 divisions and 11 horizontal lines, so no point sits on
     * the top line.
     */
    private int getVerticalGridlNum() {
        int len = defaultGridCount;
        if (dataList == null || dataList.isEmpty()) {
            return len;
        }
        for (ArrayList<Integer> list : dataList) {
            for (int v : list) {
                if (len < v + 1) {
                    len = v + 1;
                }
            }
        }

        return len;
    }

    /**
     * 7 labels give 6 gaps; 0 or 1 labels give 1, so the width and xPositions are never
     * degenerate.
     */
    private int getHorizontalGridNum() {
        int n = bottomTextList.size() - 1;
        return n >= 1 ? n : 1;
    }

    /**
     * Produces n+1 positions; with leftMargin 90 and gridWidth 138 (3x), 7 labels give 90, 228, …,
     * 918.
     */
    private void computeXPositions(int n) {
        xPositions.clear();
        for (int i = 0; i < n + 1; i++) {
            xPositions.add(leftMargin + gridWidth * i);
        }
    }

    /**
     * Splits the usable height into len equal steps downward from paddingTop. For example,
     * paddingTop 36, usable 200 and len 4 give 36, 86, 136, 186, 236; multiplying before dividing
     * keeps the rounding to each line alone.
     */
    private void computeYPositions(int len) {
        yPositions.clear();
        for (int i = 0; i < len + 1; i++) {
            yPositions.add(paddingTop
                    + (viewHeight - paddingTop
                            - bottomTextHeight - paddingBottom
                            - xLabelHeight - maxBottomTextBottom) * i / len);
        }
    }

    /**
     * Grows pointLists to one list per series, then reuses points by index: points past the old
     * length start at y 0 and drop in, existing points are retargeted from where they are, and
     * surplus points are trimmed from the end.
     */
    private void computeDataPoints(int count) {
        if (dataList != null && !dataList.isEmpty()) {
            if (pointLists.size() < dataList.size()) {
                for (int ii = pointLists.size(); ii < dataList.size(); ii++) {
                    ArrayList<AnimatedPoint> points = new ArrayList<AnimatedPoint>();
                    pointLists.add(points);
                }
            }
            for (int ii = 0; ii < dataList.size(); ii++) {
                int oldLength;
                if (pointLists.get(ii).isEmpty()) {
                    oldLength = 0;
                } else {
                    oldLength = pointLists.get(ii).size();
                }
                for (int i = 0; i < dataList.get(ii).size(); i++) {
                    int x = xPositions.get(i);
                    // Value v maps to index count - v, so larger values sit higher: with count 4,
                    // v 3 lands on yPositions[1] and v 0 on the bottom line. Values must therefore
                    // lie between 0 and count.
                    int y = yPositions.get(count - dataList.get(ii).get(i));
                    if (i > oldLength - 1) {
                        pointLists.get(ii).add(new AnimatedPoint(x, 0, x, y, dataList.get(ii).get(i), ii));
                    } else {
                        pointLists.get(ii).set(i, pointLists.get(ii).get(i)
                                .setTarget(x, y, dataList.get(ii).get(i), ii));
                    }
                }
                // The number of surplus points left when the new series is shorter than the old
                // one.
                int k = pointLists.get(ii).size() - dataList.get(ii).size();
                for (int i = 0; i < k; i++) {
                    pointLists.get(ii).remove(pointLists.get(ii).size() - 1);
                }
            }
        }
        // Removing any pending run before posting keeps a single animation loop even when layout
        // runs repeatedly.
        removeCallbacks(animationRunnable);
        post(animationRunnable);
    }

    /**
     * If each of the len+2 slices is shorter than a popup, the top padding grows to fit a popup
     * plus a dot above the highest point; otherwise it resets to 12dp.
     */
    private void computeTopPadding(int len) {
        int h = (viewHeight - paddingTop - bottomTextHeight - paddingBottom)
                / (len + 2);
        if (h < getPopupHeight()) {
            paddingTop = getPopupHeight() + dotOuterRadius + dotInnerRadius
                    + 2;
        } else {
            paddingTop = defaultPaddingTop;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawGrid(canvas);
        drawLines(canvas);
        drawDots(canvas);
        // Bounded by both lists because pointLists may hold more series than dataList;
        // Collections.min and max need each series to be non-empty.
        for (int ii = 0; dataList != null && ii < pointLists.size() && ii < dataList.size(); ii++) {
            int min = Collections.min(dataList.get(ii));
            int max = Collections.max(dataList.get(ii));
            int index = 0;
            for (AnimatedPoint point : pointLists.get(ii)) {
                if (popupType == 1) {
                    index++;
                    if (index == 7) {
                        // Type 1 shows the value divided by 100, matching the Y-axis labels: 250
                        // shows as "2.5".
                        double scaledValue = (double) point.value / 100;
                        drawPopup(canvas, String.valueOf(scaledValue), point.getPosition(),
                                popupColors[ii % popupColors.length]);
                    }
                } else if (popupType == 2) {
                    // Type 2 draws a popup for every point equal to the max or the min, so ties
                    // give several popups and a flat series gets two on each point.
                    if (point.value == max) {
                        drawPopup(canvas, String.valueOf(point.value), point.getPosition(),
                                popupColors[ii % popupColors.length]);
                    }

                    if (point.value == min) {

                        drawPopup(canvas, String.valueOf(point.value), point.getPosition(),
                                popupColors[ii % popupColors.length]);
                    }
                }
            }


        }
    }

    private void drawPopup(Canvas canvas, String popupStr, Point p, int drawableResId) {
        boolean singleWidth = popupStr.length() == 1;
        // A single character gets wider side padding (8dp instead of 5dp), keeping the bubble from
        // turning too narrow.
        int popupHPadding = DisplayUtils.dpToPx(getContext(), singleWidth ? 8 : 5);
        int x = p.x;
        int y = p.y - DisplayUtils.dpToPx(getContext(), 5);
        Rect r = new Rect();
        popupTextPaint.getTextBounds(popupStr, 0, popupStr.length(), r);
        // The bubble is centred on x + 20, like the text, and spans from the text height plus
        // gridPadding and 2·smallGap above the raised point down to smallGap below it, all lifted
        // by popupOffset.
        Rect rect = new Rect(x - r.width() / 2 - popupHPadding + 20,
                y - r.height() - gridPadding - smallGap * 2 - popupOffset,
                x + r.width() / 2 + popupHPadding + 20, y + smallGap
                        - popupOffset);
        Drawable dr = getResources().getDrawable(drawableResId);
        NinePatchDrawable popup = (NinePatchDrawable) dr;
        popup.setBounds(rect);
        popup.draw(canvas);

        // The text is parsed back as a double, so "250" prints as "250.0"; popupStr must be
        // numeric or Double.valueOf throws NumberFormatException.
        canvas.drawText(String.valueOf(Double.valueOf(popupStr)), x + 20, y - gridPadding - popupOffset, popupTextPaint);

    }

    /**
     * Yields r.height() + gridPadding + 3·smallGap, the same vertical extent drawPopup gives a
     * one-digit bubble.
     */
    private int getPopupHeight() {
        String testStr = "9";
        Rect r = new Rect();
        popupTextPaint.getTextBounds(testStr, 0, testStr.length(), r);
        Rect rect = new Rect(-r.width() / 2,
                -r.height() - gridPadding - smallGap * 2 - popupOffset,
                r.width() / 2, smallGap - popupOffset);
        return rect.height();
    }

    /**
     * Each point gets a filled outer circle in the accent colour, then a white inner circle on
     * top, forming a ring; both sit 8dp right of the stored x, as in drawLines.
     */
    private void drawDots(Canvas canvas) {
        Paint innerDotsPaint = new Paint();
        innerDotsPaint.setAntiAlias(true);
        Paint coreDotsPaint = new Paint(innerDotsPaint);
        coreDotsPaint.setColor(Color.parseColor("#FFFFFF"));
        if (pointLists == null || pointLists.isEmpty()) {
            return;
        }
        for (int ii = 0; ii < pointLists.size(); ii++) {
            innerDotsPaint.setColor(Color.parseColor("#DB0F4B"));

            for (AnimatedPoint p : pointLists.get(ii)) {

                canvas.drawCircle(p.x + DisplayUtils.dpToPx(getContext(), 8), p.y,
                        dotOuterRadius, innerDotsPaint);
                canvas.drawCircle(p.x + DisplayUtils.dpToPx(getContext(), 8), p.y,
                        dotInnerRadius, coreDotsPaint);
            }

        }

    }

    /**
     * Joins consecutive points of each series with 2px segments, using the same 8dp shift as the
     * dots.
     */
    private void drawLines(Canvas canvas) {
        Paint linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2); // line stroke
        for (int ii = 0; ii < pointLists.size(); ii++) {
            linePaint.setColor(Color.parseColor("#DB0F4B"));
            for (int i = 0; i < pointLists.get(ii).size() - 1; i++) {
                canvas.drawLine(pointLists.get(ii).get(i).x + DisplayUtils.dpToPx(getContext(), 8), pointLists.get(ii).get(i).y,
                        pointLists.get(ii).get(i + 1).x + DisplayUtils.dpToPx(getContext(), 8), pointLists.get(ii)
                                .get(i + 1).y, linePaint);
            }
        }

    }

    /**
     * Vertical grid lines sit at each X position shifted 7dp, running from 8dp down to just above
     * the label row.
     */
    private void drawGrid(Canvas canvas) {
        Paint gridPaint = new Paint();
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);
        gridPaint.setColor(gridColor);
        for (int i = 0; i < xPositions.size(); i++) {
            int x = xPositions.get(i);
            if (showYCoordinate) {
                x += offsetX;
            }
            canvas.drawLine(x + DisplayUtils.dpToPx(getContext(), 7), DisplayUtils.dpToPx(getContext(), 8),
                    x + DisplayUtils.dpToPx(getContext(), 7), viewHeight - paddingBottom
                            - bottomTextHeight - maxBottomTextBottom - DisplayUtils.dpToPx(getContext(), 22), gridPaint);
        }

        // Bottom axis line at the last Y position.
        canvas.drawLine(xPositions.get(0) + DisplayUtils.dpToPx(getContext(), 7), yPositions.get(yPositions.size() - 1),
                getWidth(), yPositions.get(yPositions.size() - 1), gridPaint);
        for (int iii = 0; iii < yPositions.size(); iii++) {
            for (int ii = 0; ii < yPositions.size(); ii++) {
                // Draws line iii only when it is a multiple of size/5: 5 lines (len 4) draw every
                // line, and 11 lines draw 0, 2, …, 10.
                if (iii == yPositions.size() / 5 * ii) {
                    int y = yPositions.get(iii);
                    canvas.drawLine(xPositions.get(0) + DisplayUtils.dpToPx(getContext(), 7), y, getWidth(), y,
                            gridPaint);
                    if (showYCoordinate) {
                        // Line iii stands for the value size-1-iii, shown divided by 100; for
                        // example, the top of 5 lines reads "0.04".
                        double yText = (yPositions.size() - iii - 1) / 100.0;
                        canvas.drawText(String.valueOf(yText),
                                20, y + 5, yTextPaint);
                    }
                }
            }

        }

        if (bottomTextList != null) {
            Paint bPaint = bottomTextPaint;
            for (int i = 0; i < bottomTextList.size(); i++) {
                // Mirrors computeXPositions, then shifts each label 20px right.
                int x = leftMargin + gridWidth * i;
                if (showYCoordinate) {
                    x += offsetX;
                }
                String txt = bottomTextList.get(i);
                canvas.drawText(txt, 20 + x, viewHeight
                        - maxBottomTextBottom - 40, bPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height must be stored before computeLayout, since the top padding and Y positions derive
        // from it.
        int w = measureWidth(widthMeasureSpec);
        viewHeight = measureHeight(heightMeasureSpec);
        computeLayout();
        setMeasuredDimension(w, viewHeight);

    }

    private int measureWidth(int measureSpec) {
        // Gaps times grid width plus a margin on each side; 7 labels at 3x give 6·138 + 2·90 =
        // 1008px.
        int des = getHorizontalGridNum() * gridWidth + leftMargin * 2;
        return measureSize(measureSpec, des);
    }

    private int measureHeight(int measureSpec) {
        // The desired height is 0, so under AT_MOST or UNSPECIFIED the view measures 0 tall; only
        // an exact height gives it room.
        return measureSize(measureSpec, 0);
    }

    /**
     * UNSPECIFIED takes the desired size, AT_MOST the smaller of the two sizes, and EXACTLY the
     * spec size.
     */
    private int measureSize(int measureSpec, int des) {
        int resultSize = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                resultSize = des;
                break;
            case MeasureSpec.AT_MOST:
                resultSize = specSize < des ? specSize : des;
                break;
            case MeasureSpec.EXACTLY:
                resultSize = specSize;
                break;
        }
        return resultSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Point point = new Point();
        point.x = (int) event.getX();
        point.y = (int) event.getY();
        Region r = new Region();
        int w = gridWidth / 2;
        if (pointLists != null || !pointLists.isEmpty()) {
            for (ArrayList<AnimatedPoint> pl : pointLists) {
                for (AnimatedPoint p : pl) {
                    r.set(p.x - w, p.y - w, p.x + w, p.y + w);
                    if (r.contains(point.x, point.y)
                            && event.getAction() == MotionEvent.ACTION_DOWN) {
                        selectedPoint = p;
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            && r.contains(point.x, point.y)) {
                        needRefresh = true;
                    }
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_UP) {
            postInvalidate();
        }
        return true;

    }

    /**
     * Each run moves every point one step and reposts after 5ms while any point is off target; it
     * invalidates every time, so the final positions get drawn.
     */
    private Runnable animationRunnable = new Runnable() {

        @Override
        public void run() {
            boolean ok = true;
            for (ArrayList<AnimatedPoint> ps : pointLists) {
                for (AnimatedPoint p : ps) {
                    p.step();
                    if (!p.isAtTarget()) {
                        ok = false;
                    }
                }
            }
            if (!ok) {
                postDelayed(this, 5);
            }
            invalidate();
        }
    };

    /**
     * A point that glides from (x, y) to its target; value is read by the popup drawing.
     */
    class AnimatedPoint {
        int x;
        int y;
        int value;
        int targetX;
        int targetY;
        /**
         * Pixels moved per step on each axis.
         */
        int speed = DisplayUtils.dpToPx(getContext(), 18);
        int seriesIndex;

        AnimatedPoint(int x, int y, int targetX, int targetY, Integer value,
                      int seriesIndex) {
            this.x = x;
            this.y = y;
            this.seriesIndex = seriesIndex;
            setTarget(targetX, targetY, value, seriesIndex);
        }

        Point getPosition() {
            return new Point(x, y);
        }

        AnimatedPoint setTarget(int targetX, int targetY, Integer value,
                                int seriesIndex) {
            this.targetX = targetX;
            this.targetY = targetY;
            this.value = value;
            this.seriesIndex = seriesIndex;
            return this;
        }

        boolean isAtTarget() {
            return x == targetX && y == targetY;
        }

        void step() {
            x = moveTowards(x, targetX, speed);
            y = moveTowards(y, targetY, speed);
        }

        /**
         * Moves one step toward the target and snaps once within a step, so it never overshoots:
         * with step 54, going from 0 toward 100 gives 54, then 46 < 54 snaps to 100.
         */
        private int moveTowards(int current, int target, int step) {
            if (current < target) {
                current += step;
            } else if (current > target) {
                current -= step;
            }
            return Math.abs(target - current) < step ? target : current;
        }
    }
}
