/*
 * Lays out its children as a normal RelativeLayout, then splits the text into pieces that fill the
 * horizontal gaps those children leave on each text line, and draws the pieces itself. onLayout
 * runs the line breaking against the laid-out child bounds. Each piece is stored with its baseline
 * origin in two parallel lists that onDraw reads. The resulting text height feeds back into
 * onMeasure, so when it changes a second layout pass is posted.
 */
package com.tordero.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * RelativeLayout whose text flows around its child views: each line fills the room left and
 * right of the children it passes.
 */
public class MixtureTextView extends RelativeLayout {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> pieces = new ArrayList<String>();
    /**
     * Each entry is {x, baseline y} for the piece at the same index in pieces; breakLines clears
     * and fills both lists together.
     */
    private final List<float[]> origins = new ArrayList<float[]>();
    private String text = "";
    /**
     * Height of all text lines from the last line breaking; it is zero until the first layout, and
     * onMeasure reads it.
     */
    private int textHeight;

    public MixtureTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default, and without this call the text would never be drawn.
        setWillNotDraw(false);
        paint.setColor(0xFF333333);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // An exact height is kept as given. Otherwise the view grows to fit the text, using the
        // height found in the previous layout pass.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), textHeight + getPaddingTop() + getPaddingBottom()));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int oldHeight = textHeight;
        breakLines(r - l);
        // The measured height used the old text height, so a new layout is needed. Posting it
        // avoids requesting layout from inside a layout pass, and the requests stop once the
        // height settles.
        if (textHeight != oldHeight) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    private void breakLines(int width) {
        pieces.clear();
        origins.clear();
        Paint.FontMetrics fm = paint.getFontMetrics();
        int lineHeight = (int) Math.ceil(fm.descent - fm.ascent);
        int right = width - getPaddingRight();
        int y = getPaddingTop();
        int start = 0;
        // Each turn of this loop fills one text line of height lineHeight, starting at y.
        while (start < text.length()) {
            List<int[]> blocks = new ArrayList<int[]>();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // A child blocks this line if it is not GONE and its vertical span overlaps the
                // band [y, y + lineHeight).
                if (child.getVisibility() != GONE && child.getTop() < y + lineHeight && child.getBottom() > y) {
                    blocks.add(new int[]{child.getLeft(), child.getRight()});
                }
            }
            Collections.sort(blocks, new Comparator<int[]>() {
                @Override
                public int compare(int[] a, int[] b) {
                    return a[0] - b[0];
                }
            });
            int lineStart = start;
            int x = getPaddingLeft();
            // Text fills the gaps from left to right: before each block, then after the last block
            // up to the right padding. For example, with width 300, no padding and one child over
            // 100..180, the first gap takes what fits in 100 px. x then jumps to 180, and the last
            // gap takes what fits in 120 px.
            for (int k = 0; k <= blocks.size() && start < text.length(); k++) {
                int end = k < blocks.size() ? Math.min(blocks.get(k)[0], right) : right;
                // breakText counts characters, not words, so a piece may end mid-word. A gap with
                // no width, as when blocks overlap, takes nothing.
                int count = end > x ? paint.breakText(text, start, text.length(), true, end - x, null) : 0;
                if (count > 0) {
                    pieces.add(text.substring(start, start + count));
                    // Ascent is negative, so the baseline sits below y and the tops of the glyphs
                    // line up with y.
                    origins.add(new float[]{x, y - fm.ascent});
                    start += count;
                }
                if (k < blocks.size()) {
                    // max keeps x from moving back when a block ends before an earlier, wider one.
                    x = Math.max(x, blocks.get(k)[1]);
                }
            }
            y += lineHeight;
            // Lines beside children may stay empty while the loop moves down past them. Only a
            // line without children that takes no text ends the loop, since every later line would
            // end the same way.
            if (blocks.isEmpty() && start == lineStart) {
                break; // not even one character fits the width
            }
        }
        // Counts every line walked, including empty lines beside children; empty text gives zero.
        textHeight = y - getPaddingTop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < pieces.size(); i++) {
            canvas.drawText(pieces.get(i), origins.get(i)[0], origins.get(i)[1], paint);
        }
    }
}
