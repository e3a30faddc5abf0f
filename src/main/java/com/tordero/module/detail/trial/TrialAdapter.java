/*
 * Binds TrialSkuVo items to grid cells inflated from trial_gird_item, showing the picture, name
 * and points needed. Cells are reused through a ViewHolder kept in the view's tag. setSkus swaps
 * the list without notifying; TrialActivity calls notifyDataSetChanged after it.
 */
package com.tordero.module.detail.trial;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.trade.entities.TrialSkuVo;

import java.util.List;

public class TrialAdapter extends BaseAdapter {

    private Context context;
    private List<TrialSkuVo> skus;

    public TrialAdapter(Context context, List<TrialSkuVo> skus) {
        this.context = context;
        this.skus = skus;
    }

    @Override
    public int getCount() {
        // A null list reports zero cells.
        return skus == null ? 0 : skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Lookups by id run only for a fresh cell; the holder is stored in the tag for later
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the grid.
            convertView = LayoutInflater.from(context).inflate(R.layout.trial_gird_item, null);
            holder.picView = (SimpleDraweeView) convertView.findViewById(R.id.img_sku);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_sku_name);
            holder.pointsText = (TextView) convertView.findViewById(R.id.txt_integral);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TrialSkuVo skuVo = skus.get(position);
        // The picture is set only when picUrl is non-empty; the URL is parsed into a Uri for the
        // drawee view.
        if(skuVo != null && !TextUtils.isEmpty(skuVo.picUrl)) {
            Uri uri = Uri.parse(skuVo.picUrl);
            holder.picView.setImageURI(uri);
        }

        holder.nameText.setText(skuVo.skuName);
        holder.pointsText.setText(skuVo.needPoint);

        return convertView;
    }

    /**
     * Replaces the list reference only; the grid is not told to redraw here.
     */
    public void setSkus(List<TrialSkuVo> skus) {
        this.skus = skus;
    }


    /**
     * Caches the cell's picture, name and points views.
     */
    static class ViewHolder {
        SimpleDraweeView picView;
        TextView nameText;
        TextView pointsText;

    }
}
