/*
 * Shows popular brands as cells, each holding the name from getZhName and a logo loaded by URI
 * into a SimpleDraweeView. Views are recycled through a ViewHolder stored in the tag, and both
 * fields are rewritten on each bind. setData replaces the list reference without notifying the
 * view, so the caller triggers the redraw.
 */
package com.tordero.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.BrandVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门品牌的adapter
 *
 */
public class HotBrandAdapter extends BaseAdapter {

    private List<BrandVo> brandVoList = new ArrayList<>();
    private Context context;

    /**
     * The constructor takes the list first and the context second, the reverse order of the other
     * adapters in this package.
     */
    public HotBrandAdapter(List<BrandVo> brandVoList, Context context) {
        this.context = context;
        this.brandVoList = brandVoList;
    }

    @Override
    public int getCount() {
        return brandVoList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent makes Android ignore the layout_ attributes on the
            // item's root. The grid applies its own default layout params instead.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_view, null);
            holder = new ViewHolder();
            holder.tvBrandName = (TextView) convertView.findViewById(R.id.tv_brand);
            holder.ivBrandIamge = (SimpleDraweeView) convertView.findViewById(R.id.iv_brand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandVo brandVo = brandVoList.get(position);
        holder.tvBrandName.setText(brandVo.getZhName());

        // The brand image string is parsed as given and handed to the drawee view, which loads it
        // asynchronously.
        Uri uri = Uri.parse(brandVo.getImage());
        holder.ivBrandIamge.setImageURI(uri);
        return convertView;
    }

    public void setData(List<BrandVo> brandVoList) {
        this.brandVoList = brandVoList;
    }

    static class ViewHolder {
        SimpleDraweeView ivBrandIamge;
        TextView tvBrandName;
    }

}
