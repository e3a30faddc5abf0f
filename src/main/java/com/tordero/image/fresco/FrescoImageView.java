package com.tordero.image.fresco;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 描述:Fresco加载图片控件
 */

public class FrescoImageView extends SimpleDraweeView {

    GenericDraweeHierarchyBuilder hierarchyBuilder;

    GenericDraweeHierarchy hierarchy;

    public FrescoImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    /**
     * Reuses the hierarchy that the SimpleDraweeView constructor attached; only when none exists
     * does it build a default one from resources and attach it. The SH views call this right after
     * super(...).
     */
    protected void init(){
        hierarchy=getHierarchy();
        if (hierarchy==null){
            hierarchyBuilder =new GenericDraweeHierarchyBuilder(getResources());
            hierarchy=hierarchyBuilder.build();
            setHierarchy(hierarchy);
        }
    }

    public void setImageUrl(String url) {
        if(!TextUtils.isEmpty(url)){
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams!=null){
                int maxWidth = layoutParams.width;
                int maxHeight = layoutParams.height;
                // MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 all fail this check, so only explicit
                // sizes such as 200x150 px reach loadResized; everything else loads the plain URI.
                if(maxWidth>0&&maxHeight>0){
                    loadResized(url,maxWidth,maxHeight);
                    return;
                }
            }
            setImageURI(Uri.parse(url));
        }
    }


    public void loadResized(String url, int maxWidth, int maxHeight) {
        if (!TextUtils.isEmpty(url)) {
            //使用Fresco加载图片
            ImageRequest imageRequest = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(url))
                            //调整大小
                    .setResizeOptions(new ResizeOptions(maxWidth, maxHeight))
                    .build();
            // Passing the current controller as the old one lets Fresco reuse it for the new
            // request; the BaseControllerListener adds no callbacks of its own.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(getController())
                    .setControllerListener(new BaseControllerListener());
            setController(builder.build());
        }
    }

    public void loadImage(String url, int maxWidth, int maxHeight) {
        loadResized(url, maxWidth, maxHeight);
    }

    public void setImageRes(int defStyle){
        String resPath = "res://" + getContext().getPackageName() + "/" + defStyle;
        setImageUrl(resPath);
    }

    public static void release() {
        // Clears only the pipeline's memory caches; disk caches are left as they are.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    public static void initFresco(Context context){
        // Downsampling is enabled so the ResizeOptions set in loadResized can shrink images while
        // they decode; this config only takes effect when it is passed to Fresco.initialize before
        // views load.
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .build();
        Fresco.initialize(context, config);
    }
}
