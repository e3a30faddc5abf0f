package com.tordero.image;

import android.content.Context;
import android.util.AttributeSet;

import com.tordero.image.fresco.FrescoImageView;

/**
 * 描述:常规图片
 */
public class SHImageView extends FrescoImageView {

    /**
     * Each constructor calls init() after super(). init builds a default hierarchy only when the
     * parent left none.
     */
    public SHImageView(Context context) {
        super(context);
        init();
    }

    public SHImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SHImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SHImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Pass-through. A resized load is chosen only when the layout gives a fixed positive width and
     * height.
     */
    @Override
    public void setImageUrl(String url) {
        super.setImageUrl(url);
    }

    @Override
    public void setImageRes(int defStyle) {
        super.setImageRes(defStyle);
    }

}
