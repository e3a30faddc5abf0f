/*
 * Shows search results as rows with brand and name, price, discount, recent sales count, an image
 * and a marker for groupon items. Rows are recycled through a ViewHolder kept in the view's tag.
 * The cart icon in each row passes that row's sku id to addShopCar on the hosting
 * SearchGoodsActivity, so the context must be that activity. setData swaps the backing list and
 * addData appends to it for further pages; neither redraws the list.
 */
package com.tordero.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.activity.SearchGoodsActivity;
import com.tordero.data.ResultSkus;
import com.tordero.protocal.YangXiao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ListSearchAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this empty list with the caller's list, so addData later appends
	 * into the caller's own list object.
	 */
	private List<ResultSkus> list = new ArrayList<ResultSkus>();
	/**
	 * The leading zero is always printed and there are always two decimals, so "12.5" becomes
	 * "12.50" and "0.8" becomes "0.80".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public ListSearchAdapter(Context mcontext, List<ResultSkus> list) {
		this.list = list;
		this.context = mcontext;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_search_protact_view, null);
			holder = new ViewHolder();
			holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.goodsPrice = (TextView) convertView.findViewById(R.id.goods_price);
			holder.goodsDiscount = (TextView) convertView.findViewById(R.id.goods_discount);
			holder.goodsNum = (TextView) convertView.findViewById(R.id.goods_num);
			holder.goodsImage = (SimpleDraweeView) convertView.findViewById(R.id.goods_image);
			holder.goodsShopcar = (ImageView) convertView.findViewById(R.id.goods_shopcar);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.goods_info);
			holder.specialImg = (ImageView) convertView.findViewById(R.id.img_special);
			convertView.setTag(holder);
		}else{
			holder =(ViewHolder)convertView.getTag();
		}
		final ResultSkus resultSku = list.get(position);

		// equals is called on the constant, so a null groupon flag hides the marker and does not
		// throw.
		if(YangXiao.TRUE.equals(resultSku.getIsGroupon())){
			holder.specialImg.setVisibility(View.VISIBLE);
		}else{
			holder.specialImg.setVisibility(View.GONE);
		}
		holder.goodsName.setText(resultSku.getBrandZhName() + " " + resultSku.getName());
		// The price string must parse as a double; parseDouble throws on null or on non-numeric
		// text. For example, "88" is shown as "￥88.00".
		String price = decimalFormat.format(Double.parseDouble(resultSku.getPrice()));
		holder.goodsPrice.setText("￥" + price);
		// For example, a discount of "8.5" is shown as "8.50折".
		String result = decimalFormat.format(Double.parseDouble(resultSku.getDiscount()));
		holder.goodsDiscount.setText(result + "折");
		holder.goodsNum.setText("最近成交" + resultSku.getSalesVolume() + "件");
		// When there is no image, the recycled row's picture is cleared.
		if(resultSku.getImage() !=(null) && !resultSku.getImage().equals("")){
			Uri uri = Uri.parse(resultSku.getImage());
			holder.goodsImage.setImageURI(uri);
		} else {
			holder.goodsImage.setImageURI((Uri) null);
		}
		// The listener is set again on every bind, so a recycled row's cart icon acts on the sku
		// it now shows and not on the one it showed before.
		holder.goodsShopcar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((SearchGoodsActivity)context).addShopCar(resultSku.getId());
			}
		});

		return convertView;

	}

	static class ViewHolder {
		LinearLayout layout;
		TextView goodsName;
		ImageView specialImg;
		TextView goodsPrice;
		TextView goodsDiscount;
		TextView goodsNum;
		SimpleDraweeView goodsImage;
		ImageView goodsShopcar;
	}

	/**
	 * Replaces the reference; calls to addData after this append to the new list.
	 */
	public void setData(List<ResultSkus> list) {
		this.list = list;
	}

	/**
	 * Each item is appended in order. A null or empty page is ignored.
	 */
	public void addData(List<ResultSkus> list2) {
		if (list2 != null && list2.size() > 0) {
			for (ResultSkus searchData : list2) {
				list.add(searchData);
			}
		}
	}
}
