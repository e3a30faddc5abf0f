/*
 * Binds RedBagVo vouchers to read-only rows of a voucher list, caching each row's child views in a
 * holder kept in the row's tag. Each bind fills the price, name, status and limit text. The status
 * string then picks a header background, an icon and an app badge. The unused status gets the
 * style1 or style2 header, depending on whether activityContent is set, while the expired and used
 * statuses share style3.
 */
package com.tordero.module.trade.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.trade.entities.RedBagVo;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Replaced by the constructor argument and kept by reference; a null list is reported as zero
	 * rows.
	 */
	public List<RedBagVo> vouchers = new ArrayList<RedBagVo>();
	
	public VoucherAdapter(Context coontext, List<RedBagVo> vouchers) {
		this.context = coontext;
		this.vouchers = vouchers;
	}
	
	@Override
	public int getCount() {
		return vouchers == null ? 0 : vouchers.size();
	}

	@Override
	public Object getItem(int position) {
		return vouchers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when there is none to recycle; the holder is then attached as its
		// tag so that later binds reuse the views already looked up.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.voucher_list_item, null);
			viewHolder.headBgImage = (ImageView) convertView.findViewById(R.id.img_head_bg);
			viewHolder.isAppImage = (ImageView) convertView.findViewById(R.id.img_is_app);
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.limitText = (TextView) convertView.findViewById(R.id.txt_coupon_limit);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_coupon_name);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.txt_coupon_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RedBagVo o = vouchers.get(position);
		if (o != null) {
			viewHolder.priceText.setText(o.discountPrice);
			// Shows activityContent when it is set, and otherwise a fixed site-wide label.
			if(!TextUtils.isEmpty(o.activityContent)){
				viewHolder.nameText.setText(o.activityContent);
			}else{
				viewHolder.nameText.setText("全站通用");
			}
			viewHolder.statusText.setText(o.isValidContent);
			// Limit text is written only when a name exists; otherwise it is cleared.
			if(!TextUtils.isEmpty(o.name)){
				// Example: name A, start S and end E give "[A]" on one line and "S-E" below it.
				viewHolder.limitText.setText("[" + o.name + "]" + "\n" + o.startTime + "-" + o.endTime);
			}else{
				viewHolder.limitText.setText("");
			}
			if("未使用".equals(o.isValidContent)){
				// activityContent picks the pair of drawables: when it is set the row gets style2
				// with icon2, and when it is empty it gets style1 with icon1.
				if(!TextUtils.isEmpty(o.activityContent)){
					viewHolder.headBgImage.setBackgroundResource(R.drawable.coupon_style2);
					viewHolder.iconImage.setBackgroundResource(R.drawable.coupon_icon2);
				}else{
					viewHolder.headBgImage.setBackgroundResource(R.drawable.coupon_style1);
					viewHolder.iconImage.setBackgroundResource(R.drawable.coupon_icon1);
				}
				if(o.isApp){
					viewHolder.isAppImage.setVisibility(View.VISIBLE);
					viewHolder.isAppImage.setBackgroundResource(R.drawable.is_app);
				}else{
					// INVISIBLE keeps the badge's space, so rows with and without the badge line
					// up.
					viewHolder.isAppImage.setVisibility(View.INVISIBLE);
				}
			}else if("已过期".equals(o.isValidContent) || "已使用".equals(o.isValidContent)){
				// Used and expired vouchers share one header background; only the icon varies with
				// activityContent.
				viewHolder.headBgImage.setBackgroundResource(R.drawable.coupon_style3);
				if(!TextUtils.isEmpty(o.activityContent)){
					viewHolder.iconImage.setBackgroundResource(R.drawable.coupon_icon4);
				}else{
					viewHolder.iconImage.setBackgroundResource(R.drawable.coupon_icon3);
				}
				if(o.isApp){
					viewHolder.isAppImage.setVisibility(View.VISIBLE);
					viewHolder.isAppImage.setBackgroundResource(R.drawable.is_app2);
				}else{
					viewHolder.isAppImage.setVisibility(View.INVISIBLE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Holds one row's looked-up child views so that getView can rebind the row without searching
	 * the view tree again.
	 */
	static class ViewHolder {
		public ImageView headBgImage;
		public ImageView isAppImage;
		public ImageView iconImage;
		public TextView limitText;
		public TextView nameText;
		public TextView priceText;
		public TextView statusText;
	}
}
