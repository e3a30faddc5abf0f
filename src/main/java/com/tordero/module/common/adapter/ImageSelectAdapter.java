/*
 * Shows a grid of chosen images plus an add-button tile, using the items list inherited from
 * ListDataAdapter. Real images load from their source file path and the add tile loads from a
 * drawable. Both go through Picasso, resized to 90x90 and centre-cropped, with a loading
 * placeholder. removeItem keeps the grid usable by making sure an add tile is present after each
 * removal.
 */
package com.tordero.module.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tordero.R;
import com.tordero.module.common.entities.ImageInfo;
import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageSelectAdapter extends ListDataAdapter<ImageInfo> {

    private int maxCount = 9;

    /**
     * The maxCount passed here replaces the default of 9.
     */
    public ImageSelectAdapter(Context context, int maxCount) {
        super(context);
        this.context = context;
        this.maxCount = maxCount;
    }

    /**
     * Throws IndexOutOfBoundsException for a bad position, and NullPointerException if setItems
     * was never called, since items starts null. Example: three images and no add tile; removing
     * index 1 leaves two images, the scan finds no add tile, and one is appended at the end,
     * giving three entries.
     */
    public void removeItem(int position) {
        items.remove(position);
        boolean isHaveAddButton = false;
        for (ImageInfo image : items) {
            if (image.isAddButton()) {
                isHaveAddButton = true;
            }
        }
        if (!isHaveAddButton) {
            ImageInfo info = new ImageInfo();
            info.setAddButton(true);
            items.add(info);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_img, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_gridview_imageview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageInfo info = items.get(position);
        if (info != null) {
            if (!info.isAddButton()) {
                // getSource_image is used as a local file path. Picasso decodes the file off the
                // main thread and sets the result into the recycled ImageView.
                File file = new File(info.getSource_image());
                Picasso.with(context).load(file)
                        .placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .resize(90,90).centerCrop().into(holder.image);
            } else {
                // The add tile goes through the same resize and placeholder chain, so it matches
                // the image tiles in size.
                Picasso.with(context).load(R.drawable.add_pic)
                        .placeholder(R.drawable.camerasdk_pic_loading)
                        .error(R.drawable.camerasdk_pic_loading)
                        .resize(90,90).centerCrop().into(holder.image);
            }
        }
        return convertView;
    }

    class ViewHolder {
        public ImageView image;
    }
}
