/*
 * Adapts a list of BrandVo into image-only rows. Each row holds one SimpleDraweeView loaded from
 * the brand's image string. The list can be swapped with setBrands, and rows reuse a holder kept
 * in the view tag.
 */
package com.tordero.module.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.category.entities.BrandVo;

import java.util.List;

public class HotBrandAdapter extends BaseAdapter {

    private List<BrandVo> brands;

    private Context context;

    public HotBrandAdapter(Context context,List<BrandVo> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which keeps getItem and getView from being asked for rows.
        return brands == null ? 0:brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HotBrandHolder hotBrandHolder = null;

        if(convertView == null){
            hotBrandHolder = new HotBrandHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.brand_item, null);
            hotBrandHolder.image = (SimpleDraweeView)convertView.findViewById(R.id.img_hot_brand);
            convertView.setTag(hotBrandHolder);
            

        }else{
            hotBrandHolder = (HotBrandHolder)convertView.getTag();
        }

        BrandVo brand = brands.get(position);
        // Loading is skipped for a null entry or an empty image string; setAspectRatio(1) makes
        // the view's height equal its width before the Uri is set.
        if (brand!=null && !TextUtils.isEmpty(brand.image)) {
            Uri uri =Uri.parse(brand.image);
            hotBrandHolder.image.setAspectRatio(1);
            hotBrandHolder.image.setImageURI(uri);
        }
        return convertView;
    }
    
    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged for attached views
     * to redraw from the new list.
     */
    public void setBrands(List<BrandVo> brands) {
        this.brands = brands;
    }

    static class HotBrandHolder{
        SimpleDraweeView image;
    }
}
