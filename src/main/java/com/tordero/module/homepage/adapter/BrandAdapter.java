/*
 * Supplies list rows for a collection of BrandVo entries. Each row shows the brand's zhName in a
 * TextView and its image string, parsed into a Uri, in a Fresco SimpleDraweeView. Rows are
 * recycled through a holder stored in each view's tag, so the child lookups happen once per
 * inflated row.
 */
package com.tordero.module.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.category.entities.BrandVo;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {

    private List<BrandVo> brands = new ArrayList<BrandVo>();

    private Context context;

    public BrandAdapter(List<BrandVo> brands, Context context) {
        this.context = context;
        // The caller's list replaces the field's initial empty list and may be null; getCount then
        // reports 0, so getItem and getView are never asked for a row.
        this.brands = brands;
    }

    @Override
    public int getCount() {
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int i) {
        return brands.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an id does not stay tied to a brand when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        BrandHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_view, null);
            viewHolder = new BrandHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_brand);
            viewHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.iv_brand);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (BrandHolder) convertView.getTag();
        }

        BrandVo brandVo = brands.get(position);
        viewHolder.title.setText(brandVo.zhName);
        Uri uri =Uri.parse(brandVo.image);
        viewHolder.image.setImageURI(uri);

        return convertView;
    }

    static class BrandHolder {
        SimpleDraweeView image;
        TextView title;
    }
}
