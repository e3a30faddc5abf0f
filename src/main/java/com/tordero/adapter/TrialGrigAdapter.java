/*
 * Shows TordeRoData items in a grid with an image, a count and a title per cell, and opens
 * DetailsActivity with the item's link when a cell is tapped. Items are appended one at a time
 * through addList into an internal list that starts empty. getView reuses cells through a
 * HolderView tag and loads images through a BitmapUtils instance obtained from BitmapHelp.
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

/**
 * Grid adapter over TordeRoData that opens DetailsActivity when a row is tapped.
 */
public class TrialGrigAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Static, so it is shared by every instance of this adapter and replaced each time the
	 * constructor runs.
	 */
	public static BitmapUtils bitmapUtils;

	public TrialGrigAdapter(Context context) {
		this.context = context;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	private List<TordeRoData> list = new ArrayList<TordeRoData>();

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
		HolderView holder;

		if (convertView == null) {
			holder = new HolderView();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.trial_item, null);
			holder.sy_img = (ImageView) convertView.findViewById(R.id.Big_title);

			holder.sy_title = (TextView) convertView
					.findViewById(R.id.sy_title);

			holder.sy_num = (TextView) convertView.findViewById(R.id.sy_num);

			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}

		TordeRoData ms = list.get(position);

		bitmapUtils.display(holder.sy_img, ms. Trial_img);
		holder.sy_num.setText(ms. Trial_num);
		holder.sy_title.setText(ms.Trial_title);

		// A new listener is set on each bind and replaces the one left from the cell's previous
		// position, so a recycled cell opens the link of the item it now shows; the item is looked
		// up again at click time and its link is sent under the key content.
		convertView.setOnClickListener(new View.OnClickListener() {// 为item项添加点击事件
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("content", list.get(position).Trial_Link);

				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Does not notify the grid; call notifyDataSetChanged after adding.
	 */
	public void addList(TordeRoData ms) {

		this.list.add(ms);
	}

	class HolderView 
	{

		ImageView sy_img;
		TextView sy_num;
		TextView sy_title;
	}
}
