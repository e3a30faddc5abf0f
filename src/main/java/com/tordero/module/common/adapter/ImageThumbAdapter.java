/*
 * Displays image URLs as Fresco SimpleDraweeView thumbnails and opens ImageLookActivity with the
 * whole URL list when any thumbnail is tapped. Rows reuse a ViewHolder. Each bind resets both the
 * URI and the click listener, so a recycled view reflects its current position.
 */
package com.tordero.module.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.detail.ImageLookActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageThumbAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> imageUrls;

    public ImageThumbAdapter(Context context, List<String> imageUrls) {
        this.context = context;
        // The list passed in must really be an ArrayList or this cast throws ClassCastException.
        // The ArrayList type is what putStringArrayListExtra requires when a thumbnail is tapped.
        this.imageUrls = (ArrayList<String>) imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if ((convertView == null)) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_gridview_item, null, false);
            holder.image = (SimpleDraweeView)convertView.findViewById(R.id.img_sku_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.image.setImageURI(Uri.parse(imageUrls.get(position)));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ImageLookActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the launch work when context is not an Activity,
                // such as an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The full list is sent under the key images, not just the tapped position, so
                // every tap opens the viewer with the same data.
                intent.putStringArrayListExtra("images", imageUrls);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    private class ViewHolder{
       SimpleDraweeView image;
    }
}
