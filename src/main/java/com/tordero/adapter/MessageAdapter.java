/*
 * Lists messages as rows that show a title, a body and a time. The items come from TordeRoData
 * objects appended one at a time through addlist. getView inflates a new row on every call and
 * does not use convertView.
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

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This list is owned by the adapter and starts empty; addlist is the only method that fills
	 * it.
	 */
	private List<TordeRoData> mList = new ArrayList<>();

	public MessageAdapter(Context context) {
		this.context = context;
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
		// A new row is inflated for every position on every call, so nothing is carried over from
		// an earlier row.
		View view = LayoutInflater.from(context).inflate(R.layout.message_item, null);
		TextView titleTextView = (TextView) view.findViewById(R.id.message_title);
		titleTextView.setText(mdata.message_title);
		TextView mainText = (TextView) view.findViewById(R.id.message_mian);
		mainText.setText(mdata.message_main);
		TextView time = (TextView) view.findViewById(R.id.message_time);
		time.setText(mdata.message_time);
		return view;
	}

	/**
	 * Appends one item only; the caller must call notifyDataSetChanged for the new row to appear.
	 */
	public void addlist(TordeRoData msd) {
		mList.add(msd);
	}
}
