/*
 * Turns a list of SpecialData entries into rows showing an image, a name and a price text. Tapping
 * a row records an analytics page event and then opens the detail screen with that entry's skuId
 * as the "id" extra. Rows are recycled through a view holder kept in the view tag, and
 * setSpecialDataList can replace the list.
 */
package com.tordero.module.order.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.analytics.AnalyticsHelper;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.image.SHImageView;
import com.tordero.module.common.entities.SpecialData;

import java.util.List;

public class HotSellAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so the list never asks for items.
     */
    private List<SpecialData> specialDataList;

    private Context context;

    private Activity activity;

    public HotSellAdapter(Activity activity, List<SpecialData> specialDataList) {
        this.activity = activity;
        // The application context is used for inflation and analytics. The activity is kept for
        // startActivity, so the detail screen opens in the caller's task.
        context = activity.getApplicationContext();
        this.specialDataList = specialDataList;
    }

    @Override
    public int getCount() {
        return specialDataList == null ? 0 : specialDataList.size();
    }

    @Override
    public Object getItem(int i) {
        // There is no null check here; the list only asks for positions below getCount.
        return specialDataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        HotSellViewHolder holder;
        // The view lookups run once per newly inflated row and are cached in the tag; recycled
        // rows reuse them.
        if (convertView == null) {
            holder = new HotSellViewHolder();
            // Inflating with a null root ignores the layout params on the item layout's root, so
            // the parent list applies its own.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sh_hotsell_item, null);
            holder.imageView = (SHImageView) convertView
                    .findViewById(R.id.sh_hot_sell_image);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.sh_hot_sell_name);
            holder.priceView = (TextView) convertView
                    .findViewById(R.id.sh_hot_sell_price);
            convertView.setTag(holder);
        } else {
            holder = (HotSellViewHolder) convertView.getTag();
        }

        final SpecialData data = specialDataList.get(i);
        holder.imageView.setImageUrl(data.originalImage);
        holder.nameView.setText(data.grouponName);
        holder.priceView.setText(data.price);

        // A new listener is set on every bind, replacing the one left from the recycled row's
        // earlier position, so a click always uses this position's data.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsHelper.trackPage(context,"sh_pay_success_selling_click");
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
                intent.putExtra("id", data.skuId);
                activity.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so the list updates only after a refresh.
     */
    public void setSpecialDataList(List<SpecialData> specialDataList) {
        this.specialDataList = specialDataList;
    }

    static class HotSellViewHolder {
        SHImageView imageView;
        TextView nameView;
        TextView priceView;
    }
}
