/*
 * Variant of FrescoImageView whose two load paths both turn on animation autoplay, so animated
 * images start playing once loaded. loadResized repeats the parent's resized request with
 * setAutoPlayAnimations(true) added. setImageURI replaces SimpleDraweeView's version with a
 * controller built from the URI alone. FrescoImageView.setImageUrl calls these two methods, so in
 * this subclass URLs passed to it autoplay on both the resized branch and the plain branch.
 */
package com.tordero.image.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 描述:适应大小的控件
 */
public class ResizedFrescoView extends FrescoImageView {

    public ResizedFrescoView(Context context) {
        super(context);
    }

    public ResizedFrescoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizedFrescoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ResizedFrescoView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }


    @Override
    public void loadResized(String url, int maxWidth, int maxHeight) {
        if (!TextUtils.isEmpty(url)) {

            //使用Fresco加载图片
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                            //调整大小
                    .setResizeOptions(new ResizeOptions(maxWidth,maxHeight))
                    .build();
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(getController())
                    .setControllerListener(new BaseControllerListener());
            // Autoplay is the only difference from the parent's loadResized; without it, animated
            // images would show only their first frame until started.
            builder.setAutoPlayAnimations(true);
            setController(builder.build());
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        // Unlike loadResized, this builder gets no old controller and no listener, so each call
        // builds a fresh controller with no resize options.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true);
        setController(builder.build());
    }
}
