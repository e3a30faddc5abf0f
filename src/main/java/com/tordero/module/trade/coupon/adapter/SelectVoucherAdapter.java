/*
 * Binds a list of RedBagVo vouchers to the rows of a selectable voucher list. Each row's child
 * views are cached in a holder stored as the row's tag. The list is kept by reference, so a caller
 * can flip isSelect on its items and call notifyDataSetChanged, and the next redraw shows the new
 * check images. A mode of 2 hides every row's selection area, and the status text chooses each
 * row's icon and app badge drawables.
 */
package com.tordero.module.trade.coupon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.trade.entities.RedBagVo;

import java.util.ArrayList;
import java.util.List;

public class SelectVoucherAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Replaced by the constructor argument and kept by reference, so it may be null; getCount
	 * reports a null list as zero rows.
	 */
	public List<RedBagVo> vouchers = new ArrayList<RedBagVo>();
	/**
	 * Only the value 2 is checked, in getView, where it hides the selection area of every row.
	 */
	private int mode;
	
	public SelectVoucherAdapter(Context coontext, List<RedBagVo> vouchers, int mode) {
		this.context = coontext;
		this.vouchers = vouchers;
		this.mode = mode;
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
		// The row id is just the position, so ids follow the list order rather than the vouchers
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectViewHolder viewHolder = null;
		// A null convertView means there is no recycled row to reuse, so the layout is inflated
		// and its views are looked up once and kept in the tag; later binds of that row skip
		// findViewById.
		if (convertView == null) {
			viewHolder = new SelectViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.select_voucher_list_item, null);
			viewHolder.isAppImage = (ImageView) convertView.findViewById(R.id.img_is_app);
			viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.img_icon);
			viewHolder.selectImage = (ImageView) convertView.findViewById(R.id.img_select);
			viewHolder.limitText = (TextView) convertView.findViewById(R.id.txt_coupon_limit);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_coupon_name);
			viewHolder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
			viewHolder.statusText = (TextView) convertView.findViewById(R.id.txt_coupon_status);
			viewHolder.selectLayout = (RelativeLayout) convertView.findViewById(R.id.rl_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SelectViewHolder) convertView.getTag();
		}
		// Nothing makes the area visible again, which is consistent because mode is fixed for the
		// adapter, so every recycled row stays hidden as well.
		if(2 == mode){
			viewHolder.selectLayout.setVisibility(View.GONE);
		}
		RedBagVo o = vouchers.get(position);
		if (o != null) {
			viewHolder.priceText.setText(o.discountPrice);
			viewHolder.nameText.setText(o.name);
			viewHolder.statusText.setText(o.isValidContent);
			// The check image is set on every bind from isSelect, so a recycled row never keeps
			// the previous item's check state.
			if(o.isSelect){
				viewHolder.selectImage.setBackgroundResource(R.drawable.coupon_selected);
			}else{
				viewHolder.selectImage.setBackgroundResource(R.drawable.coupon_unselected);
			}
			// The name cell ends up showing activityContent when it is set, and otherwise a fixed
			// site-wide label, replacing the name written just above.
			if(!TextUtils.isEmpty(o.activityContent)){
				viewHolder.nameText.setText(o.activityContent);
			}else{
				viewHolder.nameText.setText("全站通用");
			}
			// The limit line is only filled when a name exists; otherwise it is cleared.
			if(!TextUtils.isEmpty(o.name)){
				// Example: name A, start S and end E give two lines, "[A]" and then "S-E".
				viewHolder.limitText.setText("[" + o.name + "]" + "\n" + o.startTime + "-" + o.endTime);
			}else{
				viewHolder.limitText.setText("");
			}
			// The status text picks the drawable set: available rows use icon2 when
			// activityContent is set and icon1 when it is not, together with the is_app badge.
			if("可用".equals(o.isValidContent)){
				if(!TextUtils.isEmpty(o.activityContent)){
					viewHolder.iconImage.setBackgroundResource(R.drawable.coupon_icon2);
				}else{
					viewHolder.iconImage.setBackgroundResource(R.drawable.coupon_icon1);
				}
				if(o.isApp){
					viewHolder.isAppImage.setVisibility(View.VISIBLE);
					viewHolder.isAppImage.setBackgroundResource(R.drawable.is_app);
				}else{
					// INVISIBLE rather than GONE keeps the badge's space, so rows with and without
					// the badge line up.
					viewHolder.isAppImage.setVisibility(View.INVISIBLE);
				}
			}else if("不可用".equals(o.isValidContent)){
				// Unavailable rows use icon4 or icon3, chosen by activityContent in the same way,
				// together with the is_app2 badge.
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
	 * Caches one row's child views; one instance is attached as the tag of each inflated row.
	 */
	static class SelectViewHolder {
		public ImageView isAppImage;
		public ImageView iconImage;
		public ImageView selectImage;
		public TextView limitText;
		public TextView nameText;
		public TextView priceText;
		public TextView statusText;
		public RelativeLayout selectLayout;
	}
}
