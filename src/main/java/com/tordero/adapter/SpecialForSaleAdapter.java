/*
 * Feeds a sale ListView from TordeRoData entries appended through addList, and inflates a fresh
 * view on every getView call instead of recycling one. Position 0 shows a header image, position 1
 * a fixed second layout, and each later position a sale row that opens DetailsActivity for its sku
 * when tapped. The BitmapUtils field is static and reassigned on each construction, so all
 * instances share the most recently created one.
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
import com.tordero.data.SpecialData;
import com.tordero.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 特卖ListView的适配器
 * 
 * 
 */
public class SpecialForSaleAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list starts empty and only grows through addList; nothing in this class removes entries.
	 */
	private List<TordeRoData> list = new ArrayList<TordeRoData>();
	private List<SpecialData> mList;
	public static BitmapUtils bitmapUtils;

	public SpecialForSaleAdapter(Context context) {
		super();
		this.context = context;
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	public void addList(TordeRoData msawd) {
		list.add(msawd);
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
	public View getView(final int position, View view, ViewGroup arg2) {
		TordeRoData ms = list.get(position);
		View conertView = null;

		// The passed-in view is ignored, and positions 0 and 1 use different layouts from the
		// rest, so each call inflates anew.
		if (position == 0) {

			conertView = LayoutInflater.from(context).inflate(
					R.layout.header, null);
			ImageView header = (ImageView) conertView
					.findViewById(R.id.heade_img);

			// Without a header URL the image view keeps what the layout gave it, but it still gets
			// FIT_XY scaling.
			if (ms.sp_header != null) {
				bitmapUtils.display(header, ms.sp_header);
			}
			header.setScaleType(ImageView.ScaleType.FIT_XY);
		} else if (position == 1) {

			conertView = LayoutInflater.from(context).inflate(
					R.layout.teimaisecond, null);
		} else {
			conertView = LayoutInflater.from(context).inflate(
					R.layout.special_listview_temai_item, null);

			ImageView img2 = (ImageView) conertView.findViewById(R.id.tm_image2);

			TextView title = (TextView) conertView
					.findViewById(R.id.grounp_name);

			TextView text = (TextView) conertView
					.findViewById(R.id.description);

			TextView buynum = (TextView) conertView.findViewById(R.id.buynum);
			TextView sp_pice = (TextView) conertView.findViewById(R.id.tm_picer);

			TextView sp_discount = (TextView) conertView
					.findViewById(R.id.Sps_discount);
			// An empty string is treated the same as null.
			if (ms.sp_img2 != null && !ms.sp_img2.equals("")) {
				bitmapUtils.display(img2, ms.sp_img2);
			} else {
				// Without a second image a list_item layout replaces the row, and the text views
				// are looked up again in that layout.
				conertView = LayoutInflater.from(context).inflate(
						R.layout.list_item, null);
				title = (TextView) conertView.findViewById(R.id.grounp_name);
				text = (TextView) conertView.findViewById(R.id.description);
				buynum = (TextView) conertView.findViewById(R.id.buynum);
				sp_pice = (TextView) conertView.findViewById(R.id.tm_picer);
				sp_discount = (TextView) conertView.findViewById(R.id.Sps_discount);
			}

			title.setText(ms.sp_title);
			text.setText(ms.sp_text);
			buynum.setText(ms.sp_buynum);
			sp_pice.setText(ms.sp_pic);
			sp_discount.setText(ms.sp_discount);

			conertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, DetailsActivity.class);
					Bundle bundle = new Bundle();
					// The list entry is looked up again at click time through the final position.
					// For sp_sku "77" the extras are content "/sku/77.html" and istry "77".
					bundle.putString("content", "/sku/"
							+ list.get(position).sp_sku + ".html");
					bundle.putString("istry", list.get(position).sp_sku);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		}
		return conertView;
	}

}
