/*
 * Renders a list of RedBagVo red packets in a ListView and reuses rows through a ViewHolder kept
 * in each view's tag. Each row shows either a check mark or a status label, depending on whether
 * the packet carries a selection flag. It picks a background from the validity text and builds the
 * name, validity period and discount strings. setData swaps the backing list without notifying the
 * view, so callers must trigger the refresh themselves.
 */
package com.tordero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.RedBagVo;
import com.tordero.protocal.YangXiao;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包适配器
 * 
 */
public class RedAdapter extends BaseAdapter {

	/**
	 * The constructor and setData both replace this list outright; getCount and getView read
	 * whichever list is current.
	 */
	public List<RedBagVo> list = new ArrayList<RedBagVo>();

	private Context context;

	public RedAdapter(Context context, List<RedBagVo> list) {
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
		// Only a freshly inflated row looks up its children; a recycled row gets them back from
		// its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.red_bag_list_item, null);
			viewHolder.redBagImg = (FrameLayout) convertView
					.findViewById(R.id.red_bag_container);
			viewHolder.checkImg = (ImageView) convertView
					.findViewById(R.id.img_check);
			viewHolder.redBagNameTxt = (TextView) convertView
					.findViewById(R.id.txt_red_bag_name);
			viewHolder.validTimeTxt = (TextView) convertView
					.findViewById(R.id.txt_valid_time);
			viewHolder.statusTxt = (TextView) convertView
					.findViewById(R.id.txt_status);
			viewHolder.discountPriceTxt = (TextView) convertView
					.findViewById(R.id.txt_discount_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RedBagVo redBagVo = list.get(position);
		// 是否已经选中,选中红包的地方打开这里才不为null
		if (null != redBagVo.getIsSelect()) {
			viewHolder.checkImg.setVisibility(View.VISIBLE);
			viewHolder.statusTxt.setVisibility(View.GONE);
			if (YangXiao.TRUE.equals(redBagVo.getIsSelect())) {
				viewHolder.checkImg
						.setBackgroundResource(R.drawable.purple_checked);
			} else {
				viewHolder.checkImg
						.setBackgroundResource(R.drawable.unchecked_transpant);
			}
		} else {
			viewHolder.statusTxt.setVisibility(View.VISIBLE);
			viewHolder.checkImg.setVisibility(View.GONE);
		}

		// The background is chosen by matching the validity text. In the final branch the red_bag
		// background is set only when isValidNow is TRUE, so otherwise a recycled row keeps the
		// background it had before.
		if ("未生效".equals(redBagVo.getIsValidContent())) {
			viewHolder.redBagImg
					.setBackgroundResource(R.drawable.disable_red_bag);
		} else if ("已过期".equals(redBagVo.getIsValidContent())) {
			viewHolder.redBagImg.setBackgroundResource(R.drawable.over_red_bag);
		} else {
			if (YangXiao.TRUE.equals(redBagVo.getIsValidNow())) {
				viewHolder.redBagImg.setBackgroundResource(R.drawable.red_bag);
				viewHolder.validTimeTxt.setText(redBagVo.getStartTime());
			}

		}

		// A start time other than the literal permanent marker is shown as a start-end range; the
		// marker itself is shown alone with no end time.
		if (!"永久".equals(redBagVo.getStartTime())) {
			viewHolder.validTimeTxt.setText("有效时间:" + "\t"
					+ redBagVo.getStartTime() + "-" + redBagVo.getEndTime());
		} else {
			viewHolder.validTimeTxt.setText("有效时间:" + "\t"
					+ redBagVo.getStartTime());
		}
		// Packets flagged as app-only get a fixed suffix appended to the name.
		if (YangXiao.TRUE.equals(redBagVo.getIsAppPlatform())) {
			viewHolder.redBagNameTxt
					.setText(redBagVo.getName()+"(手机专享)");
		} else {
			viewHolder.redBagNameTxt.setText(redBagVo.getName());
		}

		viewHolder.discountPriceTxt.setText(redBagVo.getDiscountPrice());
		viewHolder.statusTxt.setText(redBagVo.getIsValidContent());
		return convertView;
	}

	public void setData(List<RedBagVo> list) {
		this.list = list;
	}

	public List<RedBagVo> getRedBags() {
		return list;
	}

	static class ViewHolder {
		FrameLayout redBagImg;
		TextView redBagNameTxt;
		ImageView checkImg;
		TextView validTimeTxt;
		TextView statusTxt;
		TextView discountPriceTxt;
	}
}
