/*
 * Binds recommended items into a horizontal list. Each cell shows an image loaded by URI into a
 * SimpleDraweeView, a name, a price and a discount. Price and discount arrive as strings, are
 * converted to doubles through ConvertUtils and are printed with one decimal place. Cells are
 * recycled through a ViewHolder kept in the tag, and every visible field is rewritten on each
 * bind, so no stale value survives reuse.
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
import com.tordero.data.RecommendVo;
import com.tordero.util.ConvertUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 扩展HorizontalListView
 */


public class HorizontalListViewAdapter extends BaseAdapter {


    private List<RecommendVo> recommendVoList = new ArrayList<RecommendVo>();
    private Context mContext;
    /**
     * The pattern ".0" keeps exactly one decimal and forces no integer digit. A price of "128"
     * shows as ¥128.0, and a discount of "7" shows as "7.0折".
     */
    private DecimalFormat df = new DecimalFormat(".0");


    public HorizontalListViewAdapter(Context mContext, List<RecommendVo> recommendVoList) {
        this.mContext = mContext;
        this.recommendVoList = recommendVoList;
    }

    @Override
    public int getCount() {
        return recommendVoList.size();
    }

    @Override
    public Object getItem(int position) {
        return recommendVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.details_hlistview_item, null);
            holder.mImage = (SimpleDraweeView) convertView.findViewById(R.id.img_sku);
            holder.nameTxt = (TextView) convertView.findViewById(R.id.txt_name);
            holder.priceTxt = (TextView) convertView.findViewById(R.id.txt_price);
            holder.discountTxt = (TextView) convertView.findViewById(R.id.txt_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecommendVo recommendVo = recommendVoList.get(position);
        // The image string is parsed exactly as the item holds it. Fresco then loads whatever the
        // resulting URI points to.
        Uri uri = Uri.parse(recommendVo.getImage());
        holder.mImage.setImageURI(uri);
        holder.nameTxt.setText(recommendVo.getName());

        double price = ConvertUtils.toDouble(recommendVo.getPrice());
        double discount = ConvertUtils.toDouble(recommendVo.getDiscount());

        holder.priceTxt.setText("\u00A5" + df.format(price));
        holder.discountTxt.setText(df.format(discount) + "折");
        return convertView;
    }

    private static class ViewHolder {
        private SimpleDraweeView mImage;
        private TextView discountTxt;
        private TextView nameTxt;
        private TextView priceTxt;
    }

    /**
     * Replaces the list reference only. The caller has to call notifyDataSetChanged before the
     * cells change.
     */
    public void setData(List<RecommendVo> recommendVoList) {
        this.recommendVoList = recommendVoList;
    }

}
