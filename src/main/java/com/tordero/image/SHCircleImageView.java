/*
 * Circular image view built on RoundedImageView. Each constructor calls the superclass constructor
 * and then init(), which through RoundedImageView applies circle rounding to the Drawee hierarchy.
 * The border setters are overridden only to pass straight through, so border changes keep the
 * circle shape.
 */
package com.tordero.image;

import android.content.Context;
import android.util.AttributeSet;

import com.tordero.image.fresco.RoundedImageView;

/**
 * 描述:圆形图片
 */
public class SHCircleImageView extends RoundedImageView {
    public SHCircleImageView(Context context) {
        super(context);
        // init() has to come after super(...) because it reads the hierarchy that the
        // SimpleDraweeView constructor attaches.
        init();
    }

    public SHCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SHCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SHCircleImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void setBorderColor(int color) {
        super.setBorderColor(color);
    }

    @Override
    public void setBorderWidth(int width) {
        super.setBorderWidth(width);
    }

}
