/*
 * Maps a list of BrandData to grid cells, each showing a brand name and an image loaded through
 * xUtils BitmapUtils. getView recycles cells through a ViewHolder kept in the view's tag. The
 * static bitmapUtils is reassigned by each constructor call and shared by all instances.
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
import com.tordero.data.BrandData;
import com.tordero.util.BitmapHelp;

import java.util.ArrayList;
import java.util.List;

public class GridViewBrandAdapter extends BaseAdapter {
	private List<BrandData> listBrand = new ArrayList<BrandData>();
	private Context context;
	/**
	 * Static field, so the most recently constructed adapter decides which instance every adapter
	 * of this class uses.
	 */
	public static BitmapUtils bitmapUtils;

	public GridViewBrandAdapter(List<BrandData> listBrand, Context context) {
		super();
		this.context = context;
		this.listBrand = listBrand;

		bitmapUtils = BitmapHelp.getBitmapUtils(context);
	}

	@Override
	public int getCount() {
		/* 返回list的长度 */
		return this.listBrand.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the BrandData element, so callers must index
	 * listBrand themselves.
	 */
	@Override
	public Object getItem(int position) {
		/* 返回所在位置 */
		return position;
	}

	@Override
	public long getItemId(int position) {
		/* 返回position */
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A null convertView means no recycled cell is available. The holder is created once per
		// inflated view and stored as its tag, so later reuse skips findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_brand_view, null);

			// 实例化viewholder
			vh = new ViewHolder();
			// 找到所在的组件，并赋值给vh的属性
			vh.tvBrandName = (TextView) convertView.findViewById(R.id.tv_brand);
			vh.ivBrandIamge = (ImageView) convertView.findViewById(R.id.iv_brand);
			convertView.setTag(vh);

		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		/** 赋值 */
		vh.tvBrandName.setText(listBrand.get(position).getZhName());
		// Runs for both new and recycled cells, so a recycled cell always gets this position's
		// name and image rather than its old ones.
		bitmapUtils.display(vh.ivBrandIamge, listBrand.get(position).getBrandImage());

		return convertView;
	}

	static class ViewHolder {
		TextView tvBrandName;
		ImageView ivBrandIamge;
	}
}
