/*
 * Builds product rows for HotSellVo items, each with a square image, the item name and a formatted
 * price. setItems replaces the list and addItems appends to the one already held, so later pages
 * extend the current rows. Rows are recycled via a holder in the view tag. Every image is
 * requested at one pixel size computed in the constructor.
 */
package com.tordero.module.homepage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHImageView;
import com.tordero.module.homepage.entities.HotSellVo;
import com.tordero.util.DisplayUtils;

import java.util.List;

public class HotSellAdapter extends BaseAdapter {

    private List<HotSellVo> items;

    private Context context;

    private int imageSize;

    public HotSellAdapter(Context context, List<HotSellVo> items) {
        this.context = context;
        this.items = items;
        // Computed once with DisplayUtils.dpToPx from 320 and used as both the requested width and
        // height in loadImage.
        imageSize = DisplayUtils.dpToPx(context, 320f);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        HotSellHolder hotSellHolder = null;

        if (convertView == null) {
            hotSellHolder = new HotSellHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_sell_item, null);
            hotSellHolder.container = (RelativeLayout) convertView.findViewById(R.id.hot_sale_container);
            hotSellHolder.image = (SHImageView) convertView.findViewById(R.id.img_hot_sale);
            hotSellHolder.name = (TextView) convertView.findViewById(R.id.txt_hot_sale_name);
            hotSellHolder.price = (TextView) convertView.findViewById(R.id.txt_hot_price);
            convertView.setTag(hotSellHolder);

        } else {
            hotSellHolder = (HotSellHolder) convertView.getTag();
        }
        hotSellHolder.image.setAspectRatio(1);
        HotSellVo hotSellVo = items.get(position);
        if (!TextUtils.isEmpty(hotSellVo.imgPath)) {
        	hotSellHolder.image.loadImage(hotSellVo.imgPath, imageSize, imageSize);
        }
        hotSellHolder.name.setText(hotSellVo.itemName);
        // A non-empty price must be a numeric string, since Double.parseDouble throws
        // NumberFormatException otherwise; it is formatted by DisplayUtils.formatPrice and
        // prefixed with a fixed symbol. The else branch clears the text so a recycled row does not
        // keep the previous item's price.
        if (!TextUtils.isEmpty(hotSellVo.price))
            hotSellHolder.price.setText("\uffe5" + DisplayUtils.formatPrice(Double.parseDouble(hotSellVo.price)));
        else
            hotSellHolder.price.setText("");
        return convertView;
    }

    public void setItems(List<HotSellVo> items) {
        this.items = items;
    }
    
    /**
     * With no list held yet, the argument becomes the list itself. Otherwise its entries are
     * appended into the held list, the same object the caller gave to the constructor or setItems,
     * so that list grows too. A null argument is ignored. Callers must call notifyDataSetChanged
     * afterwards.
     */
    public void addItems(List<HotSellVo> items) {
        if (this.items == null) {
            this.items = items;
        } else if (items != null) {
            this.items.addAll(items);
        }
    }

    static class HotSellHolder {
        SHImageView image;
        TextView name, price;
        RelativeLayout container;
    }
}
