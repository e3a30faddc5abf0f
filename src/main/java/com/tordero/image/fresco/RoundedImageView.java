/*
 * Drawee view that forces the rounding of its hierarchy into a circle. getRoundingParams reads the
 * current params or creates circle ones, and each caller writes them back with setRoundingParams.
 * Each border setter changes one border value and keeps the other, so the two can be called in
 * either order.
 */
package com.tordero.image.fresco;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.generic.RoundingParams;

/**
 * 描述:圆角图片
 */
public class RoundedImageView extends FrescoImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    protected void init() {
        super.init();
        // Has to run after super.init(), because rounding params can only be set once a hierarchy
        // exists.
        getHierarchy().setRoundingParams(getRoundingParams());
    }

    public void setBorderColor(int color) {
        RoundingParams roundingParams = getRoundingParams();
        // Reuses the current border width so that changing the color alone does not reset it.
        roundingParams.setBorder(color, roundingParams.getBorderWidth());
        getHierarchy().setRoundingParams(roundingParams);
    }

    public void setBorderWidth(int width) {
        RoundingParams roundingParams = getRoundingParams();

        roundingParams.setBorder(roundingParams.getBorderColor(), width);
        getHierarchy().setRoundingParams(roundingParams);
    }

    /**
     * Both branches return params with round-as-circle set, so a hierarchy that had corner radii
     * becomes a circle once any method here writes the params back.
     */
    protected RoundingParams getRoundingParams() {
        RoundingParams roundingParams = getHierarchy().getRoundingParams();
        if (roundingParams == null) {
            roundingParams = RoundingParams.asCircle();
        } else {
            roundingParams.setRoundAsCircle(true);
        }
        return roundingParams;
    }
}
