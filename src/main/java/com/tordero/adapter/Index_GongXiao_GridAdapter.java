/*
 * Builds grid cells for a list of TordeRoData, each showing an image and a label and alternating
 * between two background styles by position. A new cell view is inflated on every call. setData
 * replaces the list and clearData drops it.
 */
package com.tordero.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.tordero.R;
import com.tordero.data.TordeRoData;
import com.tordero.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class Index_GongXiao_GridAdapter extends BaseAdapter {
	private List<TordeRoData> list = new ArrayList<TordeRoData>();
	private Context context;
	/**
	 * Static and reassigned by each constructor call, so every instance shares the latest one.
	 */
	public static BitmapUtils bitmapUtils;
	
	
    public Index_GongXiao_GridAdapter(Context context,List<TordeRoData> list){
		this.context=context;
		this.list=list;
		bitmapUtils=BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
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
		   
		    // Inflating fresh on each call means the background set below always starts from the
		    // layout's default.
		    view= LayoutInflater.from(context).inflate(R.layout.gongxiao_item,null);
		    
		    ImageView img = (ImageView)view.findViewById(R.id.gongxiao_img);
		 
		    TextView text = (TextView)view.findViewById(R.id.gongxiao_text);
		    LinearLayout mLayout =(LinearLayout)view.findViewById(R.id.gxItem);
		 
		    bitmapUtils.display(img, ms.getGX_img());	
		    text.setText(ms.getGX_text());
		    
		    // The parity of the position picks the style. Position 4 is even, giving a white row
		    // and the quanbai frame. Position 3 is odd, giving #f5f5f5 and quanhui.
		    if(position%2==0){
		    	mLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		    	img.setBackgroundResource(R.drawable.quanbai);
		    }else{
		    	mLayout.setBackgroundColor(Color.parseColor("#f5f5f5"));
		    	img.setBackgroundResource(R.drawable.quanhui);
		    }
		return view;
		
	}
	/**
	 * Only the reference changes; notifyDataSetChanged must follow for the grid to redraw.
	 */
	public void setData(List<TordeRoData> list){
		this.list=list;
	}
	public void clearData(){
		// getCount dereferences the list, so a new list must be set before the grid asks for rows
		// again.
		this.list=null;
	}
}
