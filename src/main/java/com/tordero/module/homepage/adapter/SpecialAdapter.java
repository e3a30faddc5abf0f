/*
 * Shows SpecialVo entries as square image rows, each loaded from the entry's getPicURL string into
 * a SimpleDraweeView. The list field is public, so other code can replace it directly; a null list
 * yields zero rows.
 */
package com.tordero.module.homepage.adapter;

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

public class SpecialAdapter extends BaseAdapter {

    public List<SpecialVo> specials;

    private Context context;

    public SpecialAdapter(Context context, List<SpecialVo> specials) {
        this.context = context;
        this.specials = specials;
    }

    @Override
    public int getCount() {
        return specials == null ? 0 : specials.size();
    }

    @Override
    public Object getItem(int position) {
        return specials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SpecialHolder specialHolder = null;

        if (convertView == null) {
            specialHolder = new SpecialHolder();
            // The special_list_item layout is searched for R.id.img_hot_brand, so that layout must
            // contain a SimpleDraweeView with this id.
            convertView = LayoutInflater.from(context).inflate(R.layout.special_list_item, null);
            specialHolder.image = (SimpleDraweeView) convertView.findViewById(R.id.img_hot_brand);
            convertView.setTag(specialHolder);

        } else {
            specialHolder = (SpecialHolder) convertView.getTag();
        }

        System.out.println(specials.size());
        // Uri.parse takes the picture URL as it stands, so each entry needs a non-null getPicURL.
        Uri uri = Uri.parse(specials.get(position).getPicURL());
        specialHolder.image.setAspectRatio(1);
        specialHolder.image.setImageURI(uri);

        return convertView;
    }

    static class SpecialHolder {
        SimpleDraweeView image;
    }
}
