/*
 * Measures every non-gone child and packs the children into FlowLine objects in child order,
 * storing each child's position along its line in its LayoutParams. It then stacks the lines with
 * the config's line spacing and shifts each line along the main axis by the configured gravity.
 * onLayout only replays what onMeasure stored in lines and LayoutParams, so a measure pass must
 * run first. "Main" is the line direction (width when orientation is 0) and "cross" is the
 * direction in which lines stack.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out in lines (rows, or columns when vertical), starting a new line when the
 * next child does not fit; settings come from the FlowLayout XML attributes (FlowLayoutConfig).
 */
public class FlowLayout extends ViewGroup {
    private final FlowLayoutConfig config;
    /**
     * Rebuilt on each onMeasure and read by onLayout.
     */
    private final List<FlowLine> lines = new ArrayList<FlowLine>();

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        config = new FlowLayoutConfig(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        boolean horizontal = config.getOrientation() == 0;
        int mainSpec = horizontal ? widthMeasureSpec : heightMeasureSpec;
        int mainPadding = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int crossPadding = horizontal ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int available = MeasureSpec.getSize(mainSpec) - mainPadding;
        // A single-line config or an unspecified main size makes the limit Integer.MAX_VALUE, so
        // no child starts a new line.
        int maxLength = config.isSingleLine() || MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : available;

        lines.clear();
        FlowLine line = new FlowLine(maxLength, config);
        lines.add(line);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Children are measured against the whole parent spec less padding and their own
            // margins, not against the room left in the current line.
            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
            lp.measured(horizontal, child);
            // An empty line always takes the child, so a child longer than maxLength is still
            // placed, alone on its line.
            if (!line.getChildren().isEmpty() && !line.fitsInLine(child)) {
                line = new FlowLine(maxLength, config);
                lines.add(line);
            }
            line.addView(child);
            // The child's start along the line is read back from the line right after the child is
            // added.
            lp.position = line.getLineStart();
        }

        int crossSize = 0, mainSize = 0;
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) {
                // Spacing goes only between lines. For example, three lines of 40 with spacing 10
                // give a crossSize of 140.
                crossSize += (int) config.getLineSpacing();
            }
            // addMainOffset receives the running cross position, and onLayout reads it back
            // through getMainOffset as the line's cross coordinate.
            lines.get(i).addMainOffset(crossSize);
            crossSize += lines.get(i).getOuterSize();
            mainSize = Math.max(mainSize, lineLength(lines.get(i)));
        }
        int gravity = config.getGravity();
        // Gravity maps to a fraction of the free space: 1 for right or bottom, 0.5 for center,
        // otherwise 0.
        float factor = horizontal
                ? ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT ? 1f : (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? 0.5f : 0f)
                : ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? 1f : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? 0.5f : 0f);
        // The shift uses the resolved main size less padding. With a 300 px content width and a
        // 200 px line, right gravity moves the line by 100 and center gravity by 50.
        int mainMeasured = resolveSize(mainSize + mainPadding, mainSpec) - mainPadding;
        for (FlowLine l : lines) {
            l.addCrossOffset((int) ((mainMeasured - lineLength(l)) * factor));
        }
        // Width and height swap roles by orientation, and resolveSize then fits them to the
        // parent's specs.
        int width = horizontal ? mainSize + mainPadding : crossSize + crossPadding;
        int height = horizontal ? crossSize + crossPadding : mainSize + mainPadding;
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    private static int lineLength(FlowLine line) {
        List<View> children = line.getChildren();
        if (children.isEmpty()) {
            return 0;
        }
        LayoutParams lp = (LayoutParams) children.get(children.size() - 1).getLayoutParams();
        // A line ends at its last child's end, trailing margin included. Only the first line can
        // be empty, when there are no visible children, and then it yields 0.
        return lp.position + lp.getLength();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean horizontal = config.getOrientation() == 0;
        for (FlowLine line : lines) {
            for (View child : line.getChildren()) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // Along the line the child sits at the line's shift plus its position; across, at
                // the line's offset plus its leading cross margin.
                int main = line.getCrossOffset() + lp.position;
                int cross = line.getMainOffset() + lp.getSpacingThickness();
                if (config.getChildGravity() == 1) {
                    // A child gravity of 1 centers the child in the line's outer size. For
                    // example, outer 60, thickness 40 and spacing 0 add 10.
                    cross += (line.getOuterSize() - lp.getThickness() - lp.getSpacingThickness()) / 2;
                }
                int left = getPaddingLeft() + (horizontal ? main : cross);
                int top = getPaddingTop() + (horizontal ? cross : main);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type are converted through generateLayoutParams, which matters
        // because onMeasure and onLayout cast to this class.
        return p instanceof LayoutParams;
    }

    /**
     * A child's sizes along the line (length) and across it (thickness); the leading margin is
     * its spacing from the child before it, the trailing margin counts in its size.
     */
    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Filled by measured() during onMeasure, with width and height swapped by orientation.
         */
        private int length, thickness, spacingLength, spacingThickness;
        /**
         * Start of the child along its line, taken from FlowLine.getLineStart.
         */
        private int position;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        void measured(boolean horizontal, View child) {
            // Horizontal example: a child 80 px wide with rightMargin 8 gets length 88, and its
            // leftMargin becomes spacingLength.
            length = horizontal ? child.getMeasuredWidth() + rightMargin : child.getMeasuredHeight() + bottomMargin;
            thickness = horizontal ? child.getMeasuredHeight() + bottomMargin : child.getMeasuredWidth() + rightMargin;
            spacingLength = horizontal ? leftMargin : topMargin;
            spacingThickness = horizontal ? topMargin : leftMargin;
        }

        public int getLength() {
            return length;
        }

        public int getThickness() {
            return thickness;
        }

        public int getSpacingLength() {
            return spacingLength;
        }

        public int getSpacingThickness() {
            return spacingThickness;
        }
    }
}
