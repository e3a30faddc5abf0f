/*
 * Renders RedBagVo items as red-packet cards, shared by the plain listing screen and the selection
 * screen. Each row picks a background from the packet's validity text. It shows either a selection
 * mark or the status text, depending on whether isSelect is set, and builds a validity-period
 * line. Views are recycled through a RedBagViewHolder kept in the row's tag.
 */
package com.tordero.module.trade.redpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.trade.entities.RedBagVo;

import java.util.ArrayList;
import java.util.List;

public class RedBagAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this initial empty list with its argument, which may be null;
     * getCount treats null as zero rows.
     */
    public List<RedBagVo> redBags = new ArrayList<RedBagVo>();

    public RedBagAdapter(Context context, List<RedBagVo> redBags) {
        this.context = context;
        this.redBags = redBags;
    }

    @Override
    public int getCount() {
        return redBags == null ? 0 : redBags.size();
    }

    @Override
    public Object getItem(int position) {
        return redBags.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RedBagViewHolder holder;
        if (convertView == null) {
            holder = new RedBagViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.red_bag_list_item, null);
            holder.container = (FrameLayout) convertView.findViewById(R.id.red_bag_container);
            holder.checkView = (ImageView) convertView.findViewById(R.id.img_check);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_red_bag_name);
            holder.validTimeView = (TextView) convertView.findViewById(R.id.txt_valid_time);
            holder.statusView = (TextView) convertView.findViewById(R.id.txt_status);
            holder.discountPriceView = (TextView) convertView.findViewById(R.id.txt_discount_price);
            convertView.setTag(holder);
        } else {
            holder = (RedBagViewHolder) convertView.getTag();
        }
        RedBagVo redbag = redBags.get(position);

        // A non-null isSelect puts the row in selection mode, where the check mark replaces the
        // status text. In the shown code, only the selection screen sets it, and only for usable
        // packets.
        if (redbag.isSelect != null) {
            holder.checkView.setVisibility(View.VISIBLE);
            holder.statusView.setVisibility(View.GONE);
            if (Boolean.TRUE.equals(redbag.isSelect)) {
                holder.checkView.setBackgroundResource(R.drawable.purple_checked);
            } else {
                holder.checkView.setBackgroundResource(R.drawable.unchecked_transpant);
            }
        } else {
            holder.statusView.setVisibility(View.VISIBLE);
            holder.checkView.setVisibility(View.GONE);
        }

        // Literal status strings choose the card background: not-yet-effective and expired packets
        // each get their own drawable, and a currently valid packet gets the normal red card.
        if ("未生效".equals(redbag.isValidContent)) {
            holder.container.setBackgroundResource(R.drawable.disable_red_bag);
        } else if ("已过期".equals(redbag.isValidContent)) {
            holder.container.setBackgroundResource(R.drawable.over_red_bag);
        } else if (Boolean.TRUE.equals((redbag.isValidNow))) {
            holder.container.setBackgroundResource(R.drawable.red_bag);
            holder.validTimeView.setText(redbag.startTime);
        }

        // A start time equal to the permanent marker is shown alone; otherwise the line reads
        // start-end, as in "有效时间:\t<start>-<end>".
        if (!"永久".equals(redbag.startTime)) {
            holder.validTimeView.setText("有效时间:\t" + redbag.startTime + "-" + redbag.endTime);
        } else
            holder.validTimeView.setText("有效时间:\t" + redbag.startTime);

        // App-only packets get a mobile-exclusive suffix after the name.
        if (Boolean.TRUE.equals(redbag.isAppPlatform)) {
            holder.nameView.setText(redbag.name + "(手机专享)");
        } else {
            holder.nameView.setText(redbag.name);
        }
        holder.discountPriceView.setText(redbag.discountPrice);
        // The status text is set even when it is hidden in selection mode.
        holder.statusView.setText(redbag.isValidContent);
        return convertView;
    }

    static class RedBagViewHolder {
        FrameLayout container;
        ImageView checkView;
        TextView nameView;
        TextView validTimeView;
        TextView statusView;
        TextView discountPriceView;
    }
}
