/*
 * Banner page holder that builds one full-width image view of a fixed pixel height and loads a URL
 * string into it on each bind. updateUI writes into the view made by the most recent createView
 * call, so createView must run first or imageView is still null.
 */
package com.tordero.listener;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tordero.convenientbanner.holder.Holder;
import com.tordero.image.SHImageView;
import com.tordero.util.DisplayUtils;

public class BannerHolder implements Holder<String> {
    private SHImageView imageView;
    private int imageHeight;
    private ScalingUtils.ScaleType scaleType;
    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public BannerHolder(Context context, int imageHeight, ScalingUtils.ScaleType scaleType) {
        // The height comes in as dp and is stored in pixels, because LayoutParams take pixel
        // sizes.
        this.imageHeight = DisplayUtils.dpToPx(context, imageHeight);
        this.scaleType = scaleType;
    }


    @Override
    public View createView(Context context) {
        imageView = new SHImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
        imageView.setLayoutParams(params);
        imageView.getHierarchy().setActualImageScaleType(scaleType);
        return imageView;
    }

    @Override
    public void updateUI(Context context, final int position, String data) {
        imageView.setImageUrl(data);
        // The listener is optional; when one is set, it receives the bound position on every
        // updateUI call.
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
