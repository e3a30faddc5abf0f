/*
 * Binds flash-sale items into list rows. Each row shows a background image, a discount, a name, a
 * struck-through original price, the current price, a description, and a buy button whose label
 * and color depend on stock. Images load through a BitmapUtils instance from BitmapHelp, which the
 * constructor stores in a static field, so every FlashAdapter shares whichever instance was
 * created last. Tapping a row opens DetailsActivity for that item's sku. Rows are recycled through
 * a ViewHolder, so each bind rewrites every field it shows.
 */
package com.tordero.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.tordero.R;
import com.tordero.activity.DetailsActivity;
import com.tordero.data.FlashData;
import com.tordero.util.BitmapHelp;
import com.tordero.util.StringUtils;

import java.util.List;

/**
 * 闪购的adapter
 *
 */
public class FlashAdapter extends BaseAdapter {

    private Context context;
    private List<FlashData> flashDataList;
    /**
     * Static, so each constructor call overwrites it for all instances. Other classes can also
     * reach it as FlashAdapter.bitmapUtils.
     */
    public static BitmapUtils bitmapUtils;

    public FlashAdapter(Context context, List<FlashData> flashDataList) {
        this.context = context;
        this.flashDataList = flashDataList;
        // 得到BitmapUtils对象
        this.bitmapUtils = BitmapHelp.getBitmapUtils(context);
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
            view = LayoutInflater.from(context).inflate(R.layout.flash_sale_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.discountTxt = (TextView) view.findViewById(R.id.txt_discount);
            viewHolder.backgroundImg = (ImageView) view.findViewById(R.id.img_background);
            viewHolder.grouponNameTxt = (TextView) view.findViewById(R.id.txt_grounp_name);
            viewHolder.originalPriceTxt = (TextView) view.findViewById(R.id.txt_original_price);
            viewHolder.description = (TextView) view.findViewById(R.id.txt_grounp_detail_1);
            // The strike-through flag is set once at inflate time on the TextView's paint.
            // Recycled rows keep it without resetting it on each bind.
            viewHolder.originalPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG| Paint.ANTI_ALIAS_FLAG);
            viewHolder.priceTxt = (TextView) view.findViewById(R.id.txt_price);
            viewHolder.goBuyTxt = (TextView) view.findViewById(R.id.txt_go_buy);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        final FlashData flashData = (FlashData)getItem(position);
        // With no image the previous row's bitmap is cleared from a recycled view.
        if (flashData.getOriginalImage() != null && !StringUtils.isEmpty(flashData.getOriginalImage())) {
            bitmapUtils.display(viewHolder.backgroundImg, flashData.getOriginalImage());
        } else {
            viewHolder.backgroundImg.setImageDrawable(null);
        }
        // The discount gets the 折 suffix, so a discount of "8.5" shows as "8.5折". The original
        // price is prefixed with the ¥ sign.
        viewHolder.discountTxt.setText(flashData.getDiscount() + "折");
        viewHolder.grouponNameTxt.setText(flashData.getGrouponName());
        viewHolder.originalPriceTxt.setText("\u00A5"+flashData.getOriginalPrice());
        viewHolder.priceTxt.setText(flashData.getIntPrice());
        viewHolder.description.setText(flashData.getDescription());
        // A new listener is attached on every bind so the closure captures this position's
        // flashData. Keeping the old listener would open the item that last filled the recycled
        // row.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                Bundle bundle = new Bundle();
                // The extras carry a relative page path under "content", so sku id 123 becomes
                // "/sku/123.html". They also carry the raw sku id under "istry".
                bundle.putString("content", "/sku/" + flashData.getSkuId()+ ".html");
                bundle.putString("istry", flashData.getSkuId());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // An empty inventory string or exactly "0" counts as sold out and shows the 已抢完 label on
        // the select_try_bg color. Any other value, including a non-numeric one, shows 去抢购 on
        // pink.
        if (StringUtils.isEmpty(flashData.getInventory()) || "0".equals(flashData.getInventory())) {
            viewHolder.goBuyTxt.setBackgroundResource(R.color.select_try_bg);
            viewHolder.goBuyTxt.setText("已抢完");
        } else {
            viewHolder.goBuyTxt.setBackgroundResource(R.color.tordero_pink);
            viewHolder.goBuyTxt.setText("去抢购");
        }

        return view;
    }

    /**
     * Replaces the list reference only. The caller must call notifyDataSetChanged for rows to
     * refresh.
     */
    public void setData(List<FlashData> flashDataList) {
        this.flashDataList = flashDataList;
    }

    private static class ViewHolder{
        ImageView backgroundImg;
        TextView originalPriceTxt;
        TextView priceTxt;
        TextView grouponNameTxt;
        TextView discountTxt;
        TextView description;
        TextView goBuyTxt;
    }

}
