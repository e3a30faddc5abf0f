/*
 * Binds a list of IntegralVo items to rows that each show a square image, a name, a current price
 * and a struck-through original price. getView reuses recycled row views through a ViewHolder
 * stored as the view's tag, so child views are looked up only when a row is first inflated.
 * setData and clearData only swap the list reference; they do not call notifyDataSetChanged, so
 * the caller must do that for the list to redraw.
 */
package com.tordero.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.IntegralVo;
import com.tordero.util.ConvertUtils;

import java.text.DecimalFormat;
import java.util.List;

public class IntegralAdapter extends BaseAdapter {

	/**
	 * The pattern has no required integer digit, so values below one print without a leading zero:
	 * 0.5 becomes ".50", while 3.5 becomes "3.50".
	 */
	private DecimalFormat df = new DecimalFormat(".00");
	private Context context;
	/**
	 * The caller's list is held by reference, so getCount, getItem and getView read whatever that
	 * list holds at the time of each call.
	 */
	private List<IntegralVo> IntegralVos;

	public IntegralAdapter(Context context, List<IntegralVo> IntegralVos) {
		super();
		this.context = context;
		this.IntegralVos = IntegralVos;
	}

	@Override
	public int getCount() {
		return IntegralVos.size();
	}

	@Override
	public Object getItem(int position) {
		return IntegralVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it does not follow an item when the list is reordered or
		// replaced.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			// With a null parent, the layout parameters on the XML root are not applied; the list
			// supplies its own when the row is added.
			view = LayoutInflater.from(context).inflate(R.layout.love_sell_item, null);
			viewHolder.hotSaleContainer = (RelativeLayout) view.findViewById(R.id.hot_sale_container);
			viewHolder.hotSaleImg = (SimpleDraweeView) view.findViewById(R.id.img_hot_sale);
			viewHolder.hotSaleNameTxt = (TextView) view.findViewById(R.id.txt_hot_sale_name);
			viewHolder.hotSalePriceTxt = (TextView) view.findViewById(R.id.txt_hot_price);
			viewHolder.hotSaleNumTxt = (TextView) view.findViewById(R.id.txt_hot_sale_num);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// This is set on every bind, whether the row is new or recycled, so the image is always
		// drawn square.
		viewHolder.hotSaleImg.setAspectRatio(1);

		IntegralVo IntegralVo = IntegralVos.get(position);

		Uri uri = Uri.parse(IntegralVo.getImagePath());
		viewHolder.hotSaleImg.setImageURI(uri);
		viewHolder.hotSaleNameTxt.setText(IntegralVo.getSkuName());
		double priceDou = ConvertUtils.toDouble(IntegralVo.getPrice());
		viewHolder.hotSalePriceTxt.setText("¥" + df.format(priceDou));
		double originalPriceDou = ConvertUtils.toDouble(IntegralVo.getOriginalPrice());
		viewHolder.hotSaleNumTxt.setText("¥" + df.format(originalPriceDou));
		// setFlags replaces all of the paint's flags with strike-through only. This crosses out
		// the original-price text.
		viewHolder.hotSaleNumTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		return view;
	}

	/**
	 * Holds the child views found at inflate time, so a recycled row needs no further findViewById
	 * calls.
	 */
	static class ViewHolder {
		RelativeLayout hotSaleContainer;
		SimpleDraweeView hotSaleImg;
		TextView hotSaleNameTxt;
		TextView hotSalePriceTxt;
		TextView hotSaleNumTxt;
	}

	/**
	 * Replaces the reference only; the previous list is not changed.
	 */
	public void setData(List<IntegralVo> IntegralVos) {
		this.IntegralVos = IntegralVos;
	}

	/**
	 * Drops the adapter's reference to the list. The caller's list object is left as it was.
	 */
	public void clearData() {
		IntegralVos = null;
	}

}
