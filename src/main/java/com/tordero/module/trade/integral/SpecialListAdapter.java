/*
 * Shows each SpecialVo as a square image row, loading its picture URL into a Fresco drawee. Rows
 * are recycled through a SpecialViewHolder kept in the view tag. specialList is public, so callers
 * can replace it directly.
 */
package com.tordero.module.trade.integral;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.common.entities.SpecialVo;

import java.util.List;

public class SpecialListAdapter extends BaseAdapter {

    private Context context;
    public List<SpecialVo> specialList;


    public SpecialListAdapter(Context context, List<SpecialVo> specialList) {
        this.context = context;
        this.specialList = specialList;
    }


    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return specialList == null ? 0 : specialList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialViewHolder holder;
        if (convertView == null) {
            holder = new SpecialViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.integal_list_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img_hot_brand);
            convertView.setTag(holder);
        } else {
            holder = (SpecialViewHolder) convertView.getTag();
        }
        // Prints the list size to standard output each time a row is bound.
        System.out.println(specialList.size());

        Uri uri = Uri.parse(specialList.get(position).getPicURL());
        // An aspect ratio of 1.0 makes the drawee's height equal its width.
        holder.image.setAspectRatio(1.0F);
        holder.image.setImageURI(uri);

        return convertView;
    }

    static class SpecialViewHolder {
        SimpleDraweeView image;
    }
}
