/*
 * Renders recommended products as rows with an image, name, price and discount. getView inflates
 * details_hlistview_item once per recycled view, caches its four views in a holder stored as the
 * tag, then fills them from the RecommendVo at that position. Price and discount arrive as
 * strings, are turned into doubles through DisplayUtils and formatted with fixed decimals.
 * updateData only swaps the list, so callers refresh the view afterwards.
 */
package com.tordero.module.detail.adapter;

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
import com.tordero.module.detail.entities.RecommendVo;
import com.tordero.util.DisplayUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * desc:为你推荐适配器
 */
public class RecommendAdapter extends BaseAdapter {

    private Context context;
    private List<RecommendVo> recommends = new ArrayList<RecommendVo>();
    /**
     * Always two decimals, e.g. 12.5 shows as 12.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Always one decimal, e.g. 7.56 shows as 7.6.
     */
    private DecimalFormat discountFormat = new DecimalFormat("0.0");

    public RecommendAdapter(Context context, List<RecommendVo> recommends) {
        this.context = context;
        // Replaces the empty default list; a null argument is allowed because getCount treats it
        // as empty.
        this.recommends = recommends;
    }

    @Override
    public int getCount() {
        return recommends == null ? 0 : recommends.size();
    }

    @Override
    public Object getItem(int position) {
        return recommends.get(position);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.details_hlistview_item, null);
            holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_sku);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.txt_price);
            holder.discountView = (TextView) convertView.findViewById(R.id.txt_discount);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RecommendVo recommend = recommends.get(position);

        // The image is requested only when a URL string is present.
        if (!TextUtils.isEmpty(recommend.getImage())) {
            Uri uri = Uri.parse(recommend.getImage());
            holder.imageView.setImageURI(uri);
        }

        holder.nameView.setText(recommend.getName());
        double price = DisplayUtils.parseDouble(recommend.getPrice());
        double discount = DisplayUtils.parseDouble(recommend.getDiscount());
        holder.priceView.setText("" + priceFormat.format(price));
        holder.discountView.setText(discountFormat.format(discount) + "");

        return convertView;
    }

    public void updateData(List<RecommendVo> recommends) {

        this.recommends = recommends;
    }

    private static class ViewHolder {
        private SimpleDraweeView imageView;
        private TextView nameView;
        private TextView priceView;
        private TextView discountView;
    }
}
