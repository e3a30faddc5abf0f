/*
 * Lists prize records as rows with a name, an address, a time, a status text and a gift image. The
 * image is loaded through a BitmapUtils instance from BitmapHelp. Items are appended through
 * addList, and getView inflates a fresh row on each call without reusing convertView.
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

public class MyPrizeAdapter extends BaseAdapter {

	private Context context;
	private List<TordeRoData> mList = new ArrayList<>();
	/**
	 * This field is static, so all instances share it. Each constructor replaces it with the
	 * instance for the newest adapter's context.
	 */
	public static BitmapUtils bitmapUtils = null;

	public MyPrizeAdapter(Context context) {
		this.context = context;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TordeRoData mdata = mList.get(position);
		View view = LayoutInflater.from(context).inflate(R.layout.activity_my_prize_item, null);
		TextView nametext = (TextView) view.findViewById(R.id.prize_name);
		TextView adresstext = (TextView) view.findViewById(R.id.prize_adress);
		TextView time = (TextView) view.findViewById(R.id.gift_time);
		TextView is = (TextView) view.findViewById(R.id.gift_is);
		ImageView giftimg = (ImageView) view.findViewById(R.id.gift_img);
		adresstext.setText(mdata.prizeAdress);
		nametext.setText(mdata.prizeName);
		time.setText(mdata.prizeTime);
		is.setText(mdata.is);
		// BitmapUtils.display loads the image from prizeImg in the background and sets it on
		// giftimg when it arrives, so the row returns before the picture is shown.
		bitmapUtils.display(giftimg, mdata.prizeImg);
		return view;
	}

	/**
	 * Appends one record; the list redraws only after notifyDataSetChanged.
	 */
	public void addList(TordeRoData mdata) {
		mList.add(mdata);
	}
}
