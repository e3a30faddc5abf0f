/*
 * LinearLayout that caps its own measured width and height. onMeasure lowers each incoming measure
 * spec to the stored maximum before normal LinearLayout measuring, and each setter stores a new
 * cap and requests a fresh layout pass.
 */
package com.tordero.snackbar.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 用于限制Layout最大宽高的控件
 */
public class MaxSizeLayout extends LinearLayout {
    /**
     * Integer.MAX_VALUE means no cap until a setter runs.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;

    public MaxSizeLayout(Context context) {
        super(context);
    }

    /**
     * Only the size is lowered and the mode is kept, e.g. AT_MOST 1080 with maxWidth 800 becomes
     * AT_MOST 800. A spec already at or below the cap passes through unchanged, as does
     * UNSPECIFIED with size 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specSize = View.MeasureSpec.getSize(widthMeasureSpec);
        if (maxWidth < specSize) {
            int specMode = View.MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxWidth, specMode);
        }

        specSize = View.MeasureSpec.getSize(heightMeasureSpec);
        if (maxHeight < specSize) {
            int specMode = View.MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, specMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        requestLayout();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }
}
