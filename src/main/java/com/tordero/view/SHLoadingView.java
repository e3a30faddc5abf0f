/*
 * Image view that shows the sh_middle_loading drawable as soon as it is built, through whichever
 * of its four constructors runs, and adds no other behavior to ResizableImageView.
 */
package com.tordero.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tordero.image.ResizableImageView;

/**
 * loading
 */
public class SHLoadingView extends ResizableImageView {

    public SHLoadingView(Context context) {
        super(context);
        showLoadingIcon();
    }

    public SHLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showLoadingIcon();
    }

    public SHLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        showLoadingIcon();
    }

    public SHLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        showLoadingIcon();
    }

    /**
     * Called last in each constructor, so the image is set after the superclass has finished
     * initializing.
     */
    private void showLoadingIcon(){
        setImageRes(ResourceIds.DrawableIds.sh_middle_loading);
    }

}
