/*
 * Fills a grid of best-selling items. Each cell shows a square image, the sku name, a price with
 * two decimals and the sold count. Cells are recycled through a ViewHolder, and every shown field
 * is rebound each time. setData swaps in a new list. clearData drops the reference, so the adapter
 * must get a list through setData again before the grid next asks for its count.
 */
package com.tordero.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.HotSellVo;
import com.tordero.util.ConvertUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 热销的adapter
 *
 */
public class HotSellGridAdapter extends BaseAdapter {

    private Context context;
    private List<HotSellVo> hotSellVos;
    /**
     * The pattern ".00" always gives two decimals, so a price of "59" shows as ¥59.00 and "9.5" as
     * ¥9.50.
     */
    private DecimalFormat df = new DecimalFormat(".00");
    public HotSellGridAdapter(Context context, List<HotSellVo> hotSellVos) {
        this.context = context;
        this.hotSellVos = hotSellVos;

    }

    @Override
    public int getCount() {
        return hotSellVos.size();
    }

    @Override
    public Object getItem(int position) {
        return hotSellVos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.hot_sell_item, null);
            viewHolder.hotSaleContainer = (RelativeLayout) view.findViewById(R.id.hot_sale_container);
            viewHolder.hotSaleImg = (SimpleDraweeView) view.findViewById(R.id.img_hot_sale);
            viewHolder.hotSaleNameTxt = (TextView) view.findViewById(R.id.txt_hot_sale_name);
            viewHolder.hotSalePriceTxt = (TextView) view.findViewById(R.id.txt_hot_price);
            viewHolder.hotSaleNumTxt = (TextView) view.findViewById(R.id.txt_hot_sale_num);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // An aspect ratio of 1.0 makes the drawee as tall as it is wide, whatever height the
        // layout gives it. This keeps every cell's image square across grid columns.
        viewHolder.hotSaleImg.setAspectRatio(1.0f);
        final HotSellVo hotSellVo = hotSellVos.get(position);

        Uri uri = Uri.parse(hotSellVo.getImagePath());
        viewHolder.hotSaleImg.setImageURI(uri);

        viewHolder.hotSaleNameTxt.setText(hotSellVo.getSkuName());
        double price = ConvertUtils.toDouble(hotSellVo.getPrice());
        viewHolder.hotSalePriceTxt.setText("\u00A5" + df.format(price));
        viewHolder.hotSaleNumTxt.setText(hotSellVo.getSoldNum());
        return view;
    }

    static class ViewHolder {
        RelativeLayout hotSaleContainer;
        SimpleDraweeView hotSaleImg;
        TextView hotSaleNameTxt;
        TextView hotSalePriceTxt;
        TextView hotSaleNumTxt;
    }
    public void setData(List<HotSellVo> hotSellVos) {
        this.hotSellVos = hotSellVos;
    }
    /**
     * After this, getCount and getView dereference a null list. setData has to run before the grid
     * lays out again.
     */
    public void clearData(){
        this.hotSellVos = null;
    }
}
