/*
 * A BaseAdapter that reports zero items, so an AdapterView bound to it asks for no rows. If
 * getView is called anyway, it inflates son_commodity and looks up the button, the image and two
 * text views into a Holder.
 */
package com.tordero.suport;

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
		Holder holder = new Holder();
		// The inflater is made lazily from the first parent's context and kept for later calls.
		if (inflater == null) {
			inflater = LayoutInflater.from(parent.getContext());
		}
		// The inflate has a null parent, so the root's layout params aren't resolved against
		// parent. A new view is built on each call, and v is not reused.
		View view = inflater.inflate(R.layout.son_commodity, null);
		if (view != null) {
			holder.mbtn = (Button) view.findViewById(R.id.btn);
			holder.mImage = (ImageView) view.findViewById(R.id.pic);
			holder.mname = (TextView) view.findViewById(R.id.name);
			holder.msname = (TextView) view.findViewById(R.id.sname);
		}
		return view;
	}

	static class Holder {
		TextView mname;
		TextView msname;
		Button mbtn;
		ImageView mImage;
		ImageView mStar;

	}

}
