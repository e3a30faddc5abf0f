/*
 * Turns the gift list shared with MyPrizeActivity into rows of the prize ListView, one row per
 * GiftsData. It keeps the caller's list reference, so changes the activity makes show up after
 * notifyDataSetChanged. Rows are reused through a ViewHolder stored in each view's tag. Each
 * binding writes the name, address, exchange time, delivery status text and image of the gift at
 * that position.
 */
package com.tordero.module.me.prize;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.user.entities.GiftsData;

import java.util.List;

public class PrizeAdapter extends BaseAdapter {
    private Context context;
    private List<GiftsData> gifts;

    public PrizeAdapter(Context context, List<GiftsData> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return gifts == null ? 0 : gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return gifts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than the gift
        // itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are inflated and looked up only for a new row. A recycled row brings its
        // holder in its tag, so setTag and getTag must stay paired.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_my_prize_item, null);
            holder.prizeName = (TextView) convertView.findViewById(R.id.prize_name);
            holder.prizeAddress = (TextView) convertView.findViewById(R.id.prize_adress);
            holder.giftTime = (TextView) convertView.findViewById(R.id.gift_time);
            holder.giftStatus = (TextView) convertView.findViewById(R.id.gift_is);
            holder.giftImage = (SimpleDraweeView) convertView.findViewById(R.id.gift_img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is set on each call; otherwise a recycled row would keep showing the
        // previous gift's values.
        GiftsData gift = gifts.get(position);
        holder.prizeAddress.setText(gift.address);
        holder.prizeName.setText(gift.skuName);
        holder.giftTime.setText(gift.exchangeTime);
        holder.giftStatus.setText(gift.isDeliverd);
        holder.giftImage.setImageURI(Uri.parse(gift.imageUrl));

        return convertView;
    }

    class ViewHolder {
        TextView prizeName;
        TextView prizeAddress;
        TextView giftTime;
        TextView giftStatus;
        SimpleDraweeView giftImage;
    }
}
