/*
 * Binds a list of TrialVo items to grid cells, each showing a product image, a brand image, a
 * product name and an integral value. getView inflates trial_gird_item once per recycled cell,
 * caches its four views in a ViewHolder stored as the view tag, and fills them from the item at
 * the given position. setData swaps the backing list.
 */
package com.tordero.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.TrialVo;
import com.tordero.util.StringUtils;

import java.util.List;

public class TrialGridAdapter extends BaseAdapter{
				
	private Context context;
	private List<TrialVo> trialVos;
	
	
	/**
	 * Keeps the caller's list reference rather than a copy, so changes the caller makes to that
	 * list appear once the grid rebinds.
	 */
	public TrialGridAdapter(Context context, List<TrialVo> trialVos) {
		super();
		this.context = context;
		this.trialVos = trialVos;
	}

	@Override
	public int getCount() {
		return trialVos.size();
	}

	@Override
	public Object getItem(int position) {
		return trialVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.trial_gird_item, null);
			viewHolder.skuImg = (SimpleDraweeView) convertView.findViewById(R.id.img_sku);
			viewHolder.brandImg = (SimpleDraweeView) convertView.findViewById(R.id.img_brand);
			viewHolder.skuNameTxt = (TextView) convertView.findViewById(R.id.txt_sku_name);
			viewHolder.integralTxt = (TextView) convertView.findViewById(R.id.txt_integral);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TrialVo trialVo = trialVos.get(position);
		
		Uri uri;
		// Each image is set only when its path is non-empty; the SimpleDraweeView loads the parsed
		// URI itself.
		if (trialVo != null && !StringUtils.isEmpty(trialVo.getImgPath())) {
			uri = Uri.parse(trialVo.getImgPath());
			viewHolder.skuImg.setImageURI(uri);
		}
		
		if (trialVo != null && !StringUtils.isEmpty(trialVo.getBrandImgPath())) {
			uri = Uri.parse(trialVo.getBrandImgPath());
			viewHolder.brandImg.setImageURI(uri);
		}
		
		viewHolder.skuNameTxt.setText(trialVo.getSkuName());
		viewHolder.integralTxt.setText(trialVo.getIntegral());
				
		return convertView;
	}
	
	/**
	 * Only replaces the reference; the caller must still call notifyDataSetChanged for the grid to
	 * rebind with the new items.
	 */
	public void setData(List<TrialVo> trialVos) {
		this.trialVos = trialVos;
	}
	
	static class ViewHolder{
		SimpleDraweeView skuImg;
		TextView skuNameTxt;
		TextView integralTxt;
		SimpleDraweeView brandImg;
	}

}
