/*
 * Builds grid cells for a list of TordeRoData, each with two images, a text and a price. Tapping a
 * cell opens DetailsActivity with the item's link under the "content" key. Each getView call
 * inflates a new view. setData replaces the list the cells and click handlers read from.
 */
package com.tordero.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class Index_Shiyong_GridAdapter extends BaseAdapter {
	private List<TordeRoData> list = new ArrayList<TordeRoData>();
	private Context context;
	/**
	 * Shared by all instances and reassigned each time an adapter is constructed.
	 */
	public static BitmapUtils bitmapUtils;

	public Index_Shiyong_GridAdapter(Context context, List<TordeRoData> list) {
		this.context = context;
		this.list = list;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so each row gets its own view and its own click listener bound
		// to this position.
		View view = LayoutInflater.from(context).inflate(R.layout.index_shiyong_gird_item, null);
		ImageView gimg1 = (ImageView) view.findViewById(R.id.gimage1);
		ImageView gimg2 = (ImageView) view.findViewById(R.id.gimage);
		TextView gText = (TextView) view.findViewById(R.id.gtext);
		TextView gPic = (TextView) view.findViewById(R.id.gpice);
		TordeRoData ms = list.get(position);
		 // The two ImageViews get separate URIs from getGimg and getGimg2.
		 bitmapUtils.display(gimg1, ms.getGimg());	
		 bitmapUtils.display(gimg2, ms.getGimg2());
		gText.setText(ms.getGtext());
		gPic.setText(ms.getgPic());
		ms.getgLink();
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailsActivity.class);
				Bundle bundle = new Bundle();
				// The link is looked up when the tap happens, so after setData a tap sends the new
				// list's link for that position.
				bundle.putString("content", list.get(position).getgLink());
				Log.i("Click",list.get(position).getgLink());
				intent.putExtras(bundle);
				context.startActivity(intent);

			}
		});

		return view;
	}

	public void setData(List<TordeRoData> trailTordeRoDatas) {
		// Swaps the reference only; call notifyDataSetChanged for the grid to pick up the change.
		this.list = trailTordeRoDatas;
	}
}
