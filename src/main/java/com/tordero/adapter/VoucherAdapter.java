/*
 * Renders RedBagVo coupons as list rows showing a price, a name, a spending-threshold line, a
 * validity period, a status text and, in selection mode, a check mark. getView inflates
 * voucher_list_item once per recycled row, caches its views and the row's original background in a
 * ViewHolder, then sets the row's fields from the item. A non-null isSelect value switches a row
 * into selection mode.
 */
package com.tordero.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.RedBagVo;
import com.tordero.protocal.YangXiao;
import com.tordero.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class VoucherAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public, and replaced wholesale by the constructor and setData; the empty list it starts with
	 * is discarded by the constructor.
	 */
	public List<RedBagVo> list = new ArrayList<RedBagVo>();

	public VoucherAdapter(Context context, List<RedBagVo> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.voucher_list_item, null);

			viewHolder.couponImg = (LinearLayout) convertView
					.findViewById(R.id.img_coupon);
			// Captures the layout's own background before any state drawable replaces it, so a
			// recycled row can be restored to it later.
			viewHolder.couponImgBg = viewHolder.couponImg.getBackground();
			viewHolder.checkImg = (ImageView) convertView
					.findViewById(R.id.img_check);
			viewHolder.couponPriceTxt = (TextView) convertView
					.findViewById(R.id.txt_coupon_price);
			viewHolder.couponLimitTxt = (TextView) convertView
					.findViewById(R.id.txt_coupon_limit);
			viewHolder.couponNameTxt = (TextView) convertView
					.findViewById(R.id.txt_coupon_name);
			viewHolder.couponTimeTxt = (TextView) convertView
					.findViewById(R.id.txt_coupon_time);
			viewHolder.couponStatusTxt = (TextView) convertView
					.findViewById(R.id.txt_coupon_status);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RedBagVo redBagVo = list.get(position);
		// With isSelect set, the check mark replaces the status text and shows purple_checked when
		// the value equals YangXiao.TRUE, unchecked_transpant otherwise; with isSelect null only
		// the status text shows.
		if (redBagVo.getIsSelect() != null) {
			viewHolder.checkImg.setVisibility(View.VISIBLE);
			viewHolder.couponStatusTxt.setVisibility(View.GONE);
			if (YangXiao.TRUE.equals(redBagVo.getIsSelect())) {
				viewHolder.checkImg
						.setBackgroundResource(R.drawable.purple_checked);
			} else {
				viewHolder.checkImg
						.setBackgroundResource(R.drawable.unchecked_transpant);
			}
		} else {
			viewHolder.couponStatusTxt.setVisibility(View.VISIBLE);
			viewHolder.checkImg.setVisibility(View.GONE);
		}

		if (redBagVo != null) {
			// The price is prefixed with the yuan sign and a tab, so a discount price of 10 shows
			// as the sign, a tab, then 10.
			viewHolder.couponPriceTxt.setText("¥	"
					+ redBagVo.getDiscountPrice());
			viewHolder.couponLimitTxt.setText(redBagVo.getName());
			// The threshold line is 满, the consumption limit, then 元可用, with the activity content
			// appended in parentheses when present; a limit of 100 with content X gives
			// 满100元可用(X).
			if(redBagVo.getActivityContent() == null || StringUtils.isEmpty(redBagVo.getActivityContent())){
				viewHolder.couponNameTxt.setText("满" + redBagVo.getConsumptionLimit()
					+ "元可用");	
			}else {
				viewHolder.couponNameTxt.setText("满" + redBagVo.getConsumptionLimit()
						+ "元可用("+redBagVo.getActivityContent()+")");	
			}
			
			
			viewHolder.couponLimitTxt.setText(redBagVo.getName());
			viewHolder.couponStatusTxt.setText(redBagVo.getIsValidContent());
			// Not-yet-valid and expired coupons both use the grey background. Other states use
			// the purple background if isValidNow is TRUE, else the row's original background.
			if ("未生效".equals(redBagVo.getIsValidContent())) {
				viewHolder.couponImg
						.setBackgroundResource(R.drawable.grey_voucher);
			} else if ("已过期".equals(redBagVo.getIsValidContent())) {
				viewHolder.couponImg
						.setBackgroundResource(R.drawable.grey_voucher);
			} else if (YangXiao.TRUE.equals(redBagVo.getIsValidNow())) {
				viewHolder.couponImg
						.setBackgroundResource(R.drawable.purple_voucher);
				viewHolder.couponTimeTxt.setText(redBagVo.getStartTime());
			} else {
				// Puts back the drawable saved at inflate time, undoing a grey or purple
				// background left from the row's previous item.
				viewHolder.couponImg.setBackgroundDrawable(viewHolder.couponImgBg);
			}
			// Runs after the state branches and so sets the final time text: a start time of 永久 is
			// shown alone, any other start time A with end time B as 有效时间:, a tab, then A-B.
			if(!"永久".equals(redBagVo.getStartTime())){
				viewHolder.couponTimeTxt.setText("有效时间:"+"	"+redBagVo.getStartTime()+"-"+redBagVo.getEndTime());
			}else {
				viewHolder.couponTimeTxt.setText("有效时间:"+"	"+redBagVo.getStartTime());
			}
			
		}

		return convertView;
	}

	/**
	 * Only replaces the reference; notifyDataSetChanged is still needed for the list to rebind.
	 */
	public void setData(List<RedBagVo> list) {
		this.list = list;
	}

	static class ViewHolder {
		LinearLayout couponImg;
		Drawable couponImgBg;
		ImageView checkImg;
		TextView couponPriceTxt;
		TextView couponLimitTxt;
		TextView couponNameTxt;
		TextView couponTimeTxt;
		TextView couponStatusTxt;
	}
}
