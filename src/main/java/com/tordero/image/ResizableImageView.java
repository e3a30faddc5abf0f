/*
 * Image view that forwards each constructor to ResizedFrescoView, so it inherits that class's
 * resized, animation-autoplaying Fresco loading unchanged; unlike the SH views it does not call
 * init() from its constructors.
 */
package com.tordero.image;

import android.content.Context;
import android.util.AttributeSet;

import com.tordero.image.fresco.ResizedFrescoView;

/**
 * 描述:可调整大小图像
 */
public class ResizableImageView extends ResizedFrescoView{
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizableImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }
}
