/*
 * Lists color options as text labels and highlights the one equal to the selected string. getView
 * reuses each row's holder through the view tag, then styles the label by comparing its text with
 * selected. updateData swaps both list and selection, after which the caller has to call
 * notifyDataSetChanged for the list to redraw.
 */
package com.tordero.module.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;

import java.util.List;

/**
 * desc:颜色规格选择器
 */
public class ColorSpecAdapter extends BaseAdapter {

    private Context context;
    private String selected;
    private List<String> items;


    public ColorSpecAdapter(Context context, List<String> items, String selected) {
        this.context = context;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        if (convertView == null) {
            // The row is inflated with no parent; it is built only when no recycled view is given.
            convertView = LayoutInflater.from(context).inflate(R.layout.yangshi_item, null);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.item_spec_color);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        String item = items.get(i);
        holder.label.setText(item);
        // Matching is by string equality, so every entry equal to selected gets the highlighted
        // background and white text.
        if (!selected.equals(item)) {
            holder.label.setBackgroundResource(R.drawable.spec_bg);
            holder.label.setTextColor(0xff404040);
        } else {
            holder.label.setBackgroundResource(R.drawable.spec_bg_select);
            holder.label.setTextColor(0xffffffff);
        }

        return convertView;
    }

    public void updateData(List<String> items, String selected) {
        this.items = items;
        this.selected = selected;
    }

    class ViewHolder {
        TextView label;
    }
}
