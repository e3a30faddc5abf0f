/*
 * Builds brand grid cells from a list of TordeRoData, each with an image loaded through
 * BitmapUtils and a text label. A new cell view is inflated on every getView call. setData
 * replaces the backing list, and the static bitmapUtils is shared by all instances.
 */
package com.tordero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.tordero.R;
import com.tordero.data.TordeRoData;
import com.tordero.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class Index_Brand_GridAdapter extends BaseAdapter {
	private List<TordeRoData> list = new ArrayList<TordeRoData>();
	private Context context;
	public static BitmapUtils bitmapUtils;
	
	
	public Index_Brand_GridAdapter(Context context,List<TordeRoData> list){
		this.context=context;
		this.list=list;
		bitmapUtils=BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		// Reads the current list, so it changes as soon as setData is called.
		return list.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
		   TordeRoData ms =list.get(position);
		   
		    // convertView is overwritten by a freshly inflated view, so recycled views are never
		    // reused.
		    view= LayoutInflater.from(context).inflate(R.layout.brand_item,null);
		    
		    ImageView brandimg = (ImageView)view.findViewById(R.id.brandimg);
		 
		    TextView brandtext = (TextView)view.findViewById(R.id.brandtext);
		 
		    // The image arrives through BitmapUtils' cache or loader, while the label is set
		    // straight away.
		    bitmapUtils.display(brandimg, ms.getBrand_img());	
		    brandtext.setText(ms.getBrand_text());
		    
		    
		return view;
		
	}
	/**
	 * Only the reference changes; call notifyDataSetChanged afterwards so the grid redraws.
	 */
	public void setData(List<TordeRoData> brandTordeRoDatas) {
		this.list=brandTordeRoDatas;
		
	}

}
