/*
 * Feeds banner images to a Gallery that looks endless. The count is Integer.MAX_VALUE, and each
 * position wraps onto the real list with a modulo. Items are added one at a time through addList.
 * Each draw builds a new ImageView filled through the static bitmapUtils, or shows the launcher
 * icon while the list is empty.
 */
package com.tordero.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.tordero.R;
import com.tordero.data.TordeRoData;

import java.util.ArrayList;
import java.util.List;

public class Index_Gallery_Adapter extends BaseAdapter{
    private List<TordeRoData> list=new ArrayList<TordeRoData>();
    private Context context;
    /**
     * Read in getView but not assigned anywhere in this class. It has to hold an instance before a
     * non-empty list is drawn.
     */
    public static BitmapUtils bitmapUtils;
    private int count;

    public Index_Gallery_Adapter(Context context){
        this.context=context;
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE lets the gallery keep scrolling far past the real number of
        // banners. getView maps each position back into range.
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        count=list.size();
        if(count!=0){
            // With 3 banners, position 7 maps to 7 % 3 = 1, the second banner.
            int num=position%count;
            final TordeRoData mData=list.get(num);
            ImageView img=new ImageView(context);
            img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
            bitmapUtils.display(img, mData.activityImg);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            Log.i("Gallrey", "ac");
            return img;
        }else{
            ImageView img=new ImageView(context);
            img.setBackgroundResource(R.drawable.ic_launcher);
            return img;
        }
    }

    /**
     * Appends to the list without notifying. Positions drawn afterwards wrap over the longer list.
     */
    public void addList(TordeRoData ms){
        list.add(ms);
    }
}
