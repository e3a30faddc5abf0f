/*
 * Lists reward detail rows, each headed by a month-and-day label and filled with eight
 * RewardsItemView children bound to the same RewardsDetail. It follows the ViewHolder pattern, so
 * a recycled row keeps its cached label and container and only has its contents rebuilt. setItems
 * swaps the whole list and asks the list view to redraw.
 */
package com.tordero.module.trade.rewards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.trade.entities.RewardsDetail;

import java.util.List;

public class RewardsAdapter extends BaseAdapter {

    private List<RewardsDetail> items;
    private Context context;
    private LayoutInflater inflater;

    private String userId;

    /**
     * userId is handed unchanged to every RewardsItemView the adapter creates.
     */
    public RewardsAdapter(Context context, List<RewardsDetail> items, String userId) {
        this.context = context;
        this.items = items;
        this.userId = userId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows until setItems supplies
        // data.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not follow an item after the list is replaced.
        return i;
    }

    public void setItems(List<RewardsDetail> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_rewards_detail, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.containerLayout = (LinearLayout) convertView.findViewById(R.id.ll_container);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RewardsDetail model = items.get(position);
        // time must split on '-' into at least three parts, and the third part must have at least
        // two characters. The second part becomes the month and the first two characters of the
        // third part become the day.
        String[] timeArray = model.time.split("-");
        String timeMonth = timeArray[1];
        String timeDay = timeArray[2].substring(0, 2);
        holder.timeView.setText(timeMonth + "月" + timeDay + "日");
        // A recycled row still holds the previous item's children, so they are removed before the
        // new ones are added.
        holder.containerLayout.removeAllViews();

        // Each item always gets exactly eight child views, indices 0 to 7. Each child is created
        // with the row position and binds the same model with its own index.
        for (int i = 0; i < 8; i++) {
            RewardsItemView itemView = new RewardsItemView(context, userId, position);
            itemView.bind(model, i);
            holder.containerLayout.addView(itemView.getView());
        }
        return convertView;
    }

    class ViewHolder {
        TextView timeView;
        LinearLayout containerLayout;
    }
}
