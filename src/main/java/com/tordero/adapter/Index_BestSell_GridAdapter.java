/*
 * Builds the best-seller grid cells from a list of TordeRoData: image, name, price and sold count.
 * The first three positions get rank star badges. Tapping a cell opens DetailsActivity with that
 * item's link. setData and clearData swap or drop the backing list, and getCount reads it
 * directly.
 */
package com.tordero.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.tordero.R;
import com.tordero.activity.DetailsActivity;
import com.tordero.data.TordeRoData;
import com.tordero.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class Index_BestSell_GridAdapter extends BaseAdapter {
	private List<TordeRoData> list = new ArrayList<TordeRoData>();
	private Context context;
	/**
	 * Shared by all instances and reassigned by each constructor call.
	 */
	public static BitmapUtils bitmapUtils;
	
	
	public Index_BestSell_GridAdapter(Context context,List<TordeRoData> list){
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
		// The position must be within the current list's size.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		   TordeRoData ms =list.get(position);
		   
		    // A new view is inflated on every call and convertView is ignored, so no badge or
		    // listener from an earlier row can carry over.
		    view= LayoutInflater.from(context).inflate(R.layout.bestsaell_item,null);
		    
		    ImageView bestsell_img=(ImageView)view.findViewById(R.id.bestsell_img);
		 
		    TextView bestsell_name= (TextView)view.findViewById(R.id.bestsell_name);
		 
		    TextView bestsell_pic=(TextView)view.findViewById(R.id.bestsell_pic);
		    
		    TextView bestsell_selled=(TextView)view.findViewById(R.id.bestsell_selled);
		    
		    ImageView rightImg=(ImageView)view.findViewById(R.id.img_right);
		    
		    bitmapUtils.display(bestsell_img, ms.getBest_img());	
		    bestsell_name.setText(ms.getBest_name());
		    bestsell_pic.setText(ms.getBest_pic());
		    bestsell_selled.setText(ms.getBest_selled());
		    // Badges go by list position, not by any sales figure: position 0 gets top_star, 1
		    // second_star, 2 third_star, and position 5, for example, has the badge hidden with
		    // GONE.
		    rightImg.setVisibility(View.VISIBLE);
		    if(position == 0){
		    	rightImg.setBackgroundResource(R.drawable.top_star);
		    }else if(1 == position ){
		    	rightImg.setBackgroundResource(R.drawable.second_star);
		    }else if(2 == position){
		    	rightImg.setBackgroundResource(R.drawable.third_star);
		    }else{
		    	rightImg.setVisibility(View.GONE);
		    }
		    view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					  Intent intent = new Intent(context, DetailsActivity.class);
					  Bundle bundle = new Bundle();
					  // The link is read from the list when the tap happens, so after setData a
					  // tap uses the new list's item at that position.
					  bundle.putString("content", list.get(position).getBest_link());
					  intent.putExtras(bundle);
					  context.startActivity(intent);
					
				}
			});
		return view;
		
		
	}
	/**
	 * Only swaps the reference; the caller must call notifyDataSetChanged for the grid to redraw.
	 */
	public void setData(List<TordeRoData> sellTordeRoDatas) {
		this.list=sellTordeRoDatas;
		
	}
	
	public void clearData() {
		// After this, getCount and getView dereference null, so setData must be called before the
		// grid asks for rows again.
		this.list= null;
	}

}
