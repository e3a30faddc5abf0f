/*
 * Reports an empty data set. getCount returns 0, so a list using this adapter shows no rows and
 * does not ask getView for any. getItem returns null and getItemId returns 0. Holder names the
 * button, the images and the two text views of a son_commodity row.
 */
package com.tordero.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.R;

public class MyAdapter extends BaseAdapter {
	LayoutInflater inflater;
	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder=null;
		View view = inflater.inflate(R.layout.son_commodity, null);
		if (view != null) {
			holder.mbtn=(Button)v.findViewById(R.id.btn);
			holder.mImage=(ImageView)v.findViewById(R.id.pic);
			holder.mname= (TextView)v.findViewById(R.id.name);
			holder.msname= (TextView)v.findViewById(R.id.sname);
		}
		return null;
	}
	static class Holder {
		Button mbtn;
		ImageView mImage;
		ImageView mStar;
		TextView mname;
		TextView msname;
		
	}
	
}
