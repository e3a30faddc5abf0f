/*
 * Binds a list of IntegralVo items into list rows that show an image, a name, a price and a
 * struck-through original price. getView inflates a row only when no recycled view is offered,
 * caches its child views in an IntegralViewHolder stored as the row's tag, and rebinds the data on
 * every call. setList only replaces the list reference; it does not call notifyDataSetChanged, so
 * the caller has to do that for the rows to refresh.
 */
package com.tordero.module.trade.integral;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.trade.entities.IntegralVo;
import com.tordero.util.DisplayUtils;

import java.text.DecimalFormat;
import java.util.List;

public class IntegralAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralVo> integralList;
    /**
     * The pattern keeps exactly two decimals and forces no integer digit, so 12.5 becomes "12.50"
     * and 0.5 becomes ".50".
     */
    private DecimalFormat priceFormat = new DecimalFormat(".00");

    public IntegralAdapter(Context context, List<IntegralVo> integralList) {
        this.context = context;
        this.integralList = integralList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of throwing.
        return integralList == null ? 0 : integralList.size();
    }

    @Override
    public Object getItem(int position) {
        return integralList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IntegralViewHolder holder;
        if (convertView == null) {
            holder = new IntegralViewHolder();
            // The row is inflated with no parent, so the layout parameters on the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.love_sell_item, null);

            holder.container = (RelativeLayout) convertView.findViewById(R.id.hot_sale_container);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.img_hot_sale);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_hot_sale_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.txt_hot_price);
            holder.originalPriceView = (TextView) convertView.findViewById(R.id.txt_hot_sale_num);
            convertView.setTag(holder);
        } else {
            holder = (IntegralViewHolder) convertView.getTag();
        }

        holder.image.setAspectRatio(1.0F);
        IntegralVo idata = integralList.get(position);
        Uri uri = Uri.parse(idata.imagePath);
        holder.image.setImageURI(uri);
        holder.nameView.setText(idata.skuName);
        double price = DisplayUtils.parseDouble(idata.price);
        // Both prices go through DisplayUtils.parseDouble before formatting, so the shown text is
        // the formatted number, for example "￥12.50".
        holder.priceView.setText("￥" + priceFormat.format(price));
        double oPrice = DisplayUtils.parseDouble(idata.originalPrice);
        holder.originalPriceView.setText("￥" + priceFormat.format(oPrice));
        // setFlags replaces all paint flags with strike-through alone, and it runs on every bind
        // because a recycled row keeps its paint.
        holder.originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        return convertView;
    }


    public void setList(List<IntegralVo> integralList) {
        this.integralList = integralList;
    }

    static class IntegralViewHolder {
        RelativeLayout container;
        SimpleDraweeView image;
        TextView nameView;
        TextView priceView;
        TextView originalPriceView;
    }
}
