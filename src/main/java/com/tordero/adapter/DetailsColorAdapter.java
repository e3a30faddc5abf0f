/*
 * Feeds spec entries into a list or grid, showing each entry's color as a chip. Rows are recycled
 * through a ViewHolder kept in the view's tag. A chip is styled as selected when its color text
 * equals the stored selectColor string, and as unselected otherwise. Callers swap the data or the
 * selection through setData or setSelectColor. Neither method notifies the view, so the caller has
 * to call notifyDataSetChanged for the change to appear.
 */
package com.tordero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.SpecColorData;

import java.util.ArrayList;
import java.util.List;

public class DetailsColorAdapter extends BaseAdapter {

    private Context context;
    public List<SpecColorData> specColorDatas = new ArrayList<>();
    private String selectColor;

    public DetailsColorAdapter(Context context, List<SpecColorData> dataList,
                               String selectColor) {

        this.context = context;
        this.specColorDatas = dataList;
        this.selectColor = selectColor;
    }

    @Override
    public int getCount() {
        return specColorDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return specColorDatas.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated and its TextView is cached in the tag. A recycled row gets the
        // cached TextView back, which skips findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.yangshi_item, null);
            holder = new ViewHolder();
            holder.mtext = (TextView) convertView.findViewById(R.id.item_guige);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpecColorData specColorData = specColorDatas.get(position);

        if (specColorData != null) {

            holder.mtext.setText(specColorData.getColor());
            // The match uses exact string equality, so "Red" and "red" count as different colors.
            // selectColor must not be null, or this call throws.
            if (!selectColor.equals(specColorData.getColor())) {
                holder.mtext.setBackgroundResource(R.drawable.image_back_unselect);// 颜色
                holder.mtext.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.mtext.setBackgroundResource(R.drawable.spec_select);
                holder.mtext.setTextColor(context.getResources().getColor(R.color.white));
            }

        }
        return convertView;
    }

    class ViewHolder {

        TextView mtext;
    }

    /**
     * Replaces the list reference and the selected color together. A redraw only happens once the
     * caller notifies the view.
     */
    public void setData(List<SpecColorData> specColorDatas, String selectColor) {
        this.specColorDatas = specColorDatas;
        this.selectColor = selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

}
