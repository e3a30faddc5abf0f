/*
 * Feeds a list of category strings into an AdapterView. It inflates one item_cate_view row per
 * entry and caches the row's TextView in a ViewHolder, so recycled rows skip findViewById.
 */
package com.tordero.module.common.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
    private List<String> categories = new ArrayList<>();
    private LayoutInflater inflater;

    public CategoryAdapter(LayoutInflater inflater, List<String> categories) {
        this.categories = categories;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested. The list is held by reference, so
        // a caller that changes it must call notifyDataSetChanged.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // The row is inflated without a parent, so layout params declared on the item's root
            // view are not applied.
            convertView = inflater.inflate(R.layout.item_cate_view, null);

            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.catename);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position indexes straight into the list, so the list must not shrink between getCount
        // and this call.
        holder.name.setText(categories.get(position));
        return convertView;
    }


    static class ViewHolder {
        TextView name;
    }
}
