/*
 * Shows each spec entry's volume as a selectable chip in a list or grid. It mirrors the color
 * chips: one inflated layout per row, cached in a ViewHolder tag, styled as selected when the
 * entry's volume string equals selectVolume. The list and the selection are replaced through
 * setData or setSelectVolume. Neither notifies the view, so the caller must trigger the redraw
 * after changing them.
 */
package com.tordero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.TordeRoData;
import com.tordero.data.SpecColorData;

import java.util.ArrayList;
import java.util.List;

public class DetailsGridAdapter extends BaseAdapter {

    private Context context;
    public List<TordeRoData> list = new ArrayList<TordeRoData>();
    private List<SpecColorData> specColorDatas;
    private String selectVolume;

    public DetailsGridAdapter(Context context,
                              List<SpecColorData> specColorDatas, String selectVolume) {
        this.context = context;
        this.specColorDatas = specColorDatas;
        this.selectVolume = selectVolume;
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

        // A new row caches its TextView in the tag. A recycled row reads it back instead of
        // searching the layout again.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.yangshi_item, null);
            holder = new ViewHolder();
            holder.mtext = (TextView) convertView.findViewById(R.id.item_guige);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SpecColorData specColorData = specColorDatas.get(position);
        // 赋值
        if (specColorData != null) {

            holder.mtext.setText(specColorData.getVolume());
            // Selection is decided by exact string equality on the volume text, so selectVolume
            // must be non-null. Only entries whose volume matches it get the selected background
            // and white text.
            if (!selectVolume.equals(specColorData.getVolume())) {

                holder.mtext.setBackgroundResource(R.drawable.image_back_unselect);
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
     * Swaps both the backing list and the selected volume by reference. The view updates only
     * after notifyDataSetChanged.
     */
    public void setData(List<SpecColorData> specColorDatas, String selectVolume) {
        this.specColorDatas = specColorDatas;
        this.selectVolume = selectVolume;
    }

    public void setSelectVolume(String selectVolume) {
        this.selectVolume = selectVolume;
    }


}
