/*
 * Lists the items of a special-sale theme, loading each image through a Fresco SimpleDraweeView. A
 * row holds either a real item or a placeholder. A null item, or one with no image, shrinks the
 * image to a fixed placeholder size, hides the discount and blanks the texts. A real item restores
 * the image size recorded when the row was first inflated. Rows are recycled between the two
 * states, so each branch sets every field the other one changes.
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
import com.tordero.data.FlashData;
import com.tordero.util.ConvertUtils;
import com.tordero.util.MyUtils;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 特卖主题商品列表
 *
 */
public class GrouponListAdapter extends BaseAdapter {

    private Context context;
    private List<FlashData> flashDataList;
    /**
     * The pattern ".00" prints exactly two decimals and forces no integer digit, so 12.3 becomes
     * "12.30" and 0.5 becomes ".50".
     */
    private DecimalFormat df = new DecimalFormat(".00");

    public GrouponListAdapter(Context context, List<FlashData> flashDataList) {
        this.context = context;
        this.flashDataList = flashDataList;
    }

    @Override
    public int getCount() {
        return flashDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return flashDataList.get(position);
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
            view = LayoutInflater.from(context).inflate(R.layout.special_sell_list_item, null);
            viewHolder.skuImg = (SimpleDraweeView) view.findViewById(R.id.img_tril_sku);
            // The image's width and height from the layout XML are saved once per row, before any
            // placeholder binding can shrink them. A later real item in the same recycled row can
            // then restore them.
            ViewGroup.LayoutParams imgParams = viewHolder.skuImg.getLayoutParams();
            viewHolder.imgWidth = imgParams.width;
            viewHolder.imgHeight = imgParams.height;
            viewHolder.discountTxt = (TextView)view.findViewById(R.id.txt_discount);
            viewHolder.priceTxt = (TextView)view.findViewById(R.id.txt_sku_price);
            viewHolder.nameTxt = (TextView)view.findViewById(R.id.txt_sku_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final FlashData flashData = flashDataList.get(position);
        // Only a null image counts as missing. An empty string still goes through Uri.parse in the
        // real-item branch.
        if (flashData != null && flashData.getOriginalImage() != null) {
            ViewGroup.LayoutParams params = viewHolder.skuImg.getLayoutParams();
            params.width = viewHolder.imgWidth;
            params.height = viewHolder.imgHeight;
            viewHolder.skuImg.setLayoutParams(params);
            viewHolder.discountTxt.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(flashData.getOriginalImage());
            viewHolder.skuImg.setImageURI(uri);
            double price = ConvertUtils.toDouble(flashData.getIntPrice());
            viewHolder.priceTxt.setText("\u00A5" + df.format(price));
            viewHolder.discountTxt.setText(flashData.getDiscount() + "折");
            viewHolder.nameTxt.setText(flashData.getGrouponName());
        } else {
            // The placeholder size is 83 by 50 dp, converted by MyUtils.dip2px into pixels for the
            // current screen density.
            ViewGroup.LayoutParams params = viewHolder.skuImg.getLayoutParams();
            params.width = MyUtils.dip2px(context, 83f);
            params.height = MyUtils.dip2px(context, 50f);
            viewHolder.skuImg.setLayoutParams(params);
            viewHolder.discountTxt.setVisibility(View.INVISIBLE);
            viewHolder.priceTxt.setText("");
            viewHolder.nameTxt.setText("");

            Uri uri = Uri.parse("res://drawable/" + R.drawable.local_place_hooder);
            viewHolder.skuImg.setImageURI(uri);
        }
        return view;
    }

    /**
     * Swaps the list reference without notifying the view.
     */
    public void setData(List<FlashData> flashDataList) {
        this.flashDataList = flashDataList;
    }

    static class ViewHolder {
        SimpleDraweeView skuImg;
        TextView discountTxt;
        TextView priceTxt;
        TextView nameTxt;
        int imgWidth;
        int imgHeight;
    }
}
