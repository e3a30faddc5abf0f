/*
 * Builds list rows for a list of TordeRoData: an image, title, description, price, buyer count and
 * discount. A new row view is inflated on every getView call. The image is loaded through the
 * shared static BitmapUtils, and setData replaces the backing list.
 */
package com.tordero.adapter;

import android.content.Context;
import android.view.Gravity;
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

public class Index_Temai_ListAdapter extends BaseAdapter {
	private List<TordeRoData> list = new ArrayList<TordeRoData>();
	private Context context;
	/**
	 * Static, so the most recently constructed adapter decides the instance every row uses.
	 */
	public static BitmapUtils bitmapUtils;
	

	public Index_Temai_ListAdapter(Context context, List<TordeRoData> list) {
		this.context = context;
		this.list = list;
		// 获得bitmapUtils实例
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		
	}

	@Override
	public int getCount() {
		
		// Reads whatever list setData last set, so the row count follows it directly.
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
		// The recycled view parameter is ignored, so every row is inflated anew.
		View itemView = LayoutInflater.from(context).inflate(R.layout.listview_temai_item, null);
		ImageView img2 = (ImageView) itemView.findViewById(R.id.tm_image2);
		TextView title = (TextView) itemView.findViewById(R.id.grounp_name);
		TextView text = (TextView) itemView.findViewById(R.id.description);
		TextView buynum = (TextView) itemView.findViewById(R.id.buynum);

		TextView discount = (TextView) itemView.findViewById(R.id.Sps_discount);
		TextView pic = (TextView) itemView.findViewById(R.id.tm_picer);
		TordeRoData ms = list.get(position);
		//使用缓存加载图片
		bitmapUtils.display(img2, ms.getImg2());	
		title.setText(ms.getTitle());
		text.setText(ms.getText());
		pic.setText(ms.getSp_pic());
		buynum.setText(ms.getTm_buynum());

		// The discount value is shown with 折 appended: a value of "8.5" becomes "8.5折", and a null
		// value becomes "null折".
		discount.setText(ms.getSp_discount() + "折");
		discount.setGravity(Gravity.CENTER);

		return itemView;
	}

	public void setData(List<TordeRoData> tordeRoDatas) {
		// Replaces the reference only; notifyDataSetChanged must follow for the list to redraw.
		this.list = tordeRoDatas;
	}

}
