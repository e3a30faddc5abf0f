/*
 * Lists the NormalCartSku entries of a checkout, one order_detail_item row each, and reuses rows
 * through a ViewHolder. Each row loads the cart SKU image by URI and shows its name and quantity.
 * It prices the line as unit price times quantity, in points for trial items and in yuan
 * otherwise, and it toggles an app-price badge. setData only swaps the list reference.
 */
package com.tordero.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.CartSku;
import com.tordero.data.NormalCartSku;
import com.tordero.util.ConvertUtils;

import java.text.DecimalFormat;
import java.util.List;

public class ShopCarPayAdapter extends BaseAdapter {
	private List<NormalCartSku> normalCartSkus;
	private Context context;
	/**
	 * The pattern "#" has no fraction digits, so trial totals print as whole numbers. For example
	 * 12.5 × 3 = 37.5 prints as 38 under DecimalFormat's default half-even rounding.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("#");//格式化取整

	public ShopCarPayAdapter(Context context,List<NormalCartSku> normalCartSkus) {
		this.context = context;
		this.normalCartSkus = normalCartSkus;
	}

	@Override
	public int getCount() {
		return normalCartSkus.size();
	}

	@Override
	public Object getItem(int position) {
		return normalCartSkus.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_detail_item, parent, false);
			holder = new ViewHolder();
			holder.shopcarImg = (SimpleDraweeView) convertView
					.findViewById(R.id.img_shopcar);
			holder.productNameTxt = (TextView) convertView
					.findViewById(R.id.txt_product_name);
			holder.productNumTxt = (TextView) convertView
					.findViewById(R.id.txt_product_num);
			holder.totalPriceTxt = (TextView) convertView
					.findViewById(R.id.txt_total_price);
			holder.appPriceImg = (ImageView) convertView
					.findViewById(R.id.img_app_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NormalCartSku normalCartSku = normalCartSkus.get(position);
		//购物车商品
		CartSku cartSku = normalCartSku.getCartSku();
		Uri uri = Uri.parse(cartSku.getImage());
		holder.shopcarImg.setImageURI(uri);
		holder.productNameTxt.setText(cartSku.getItemZhName());
		//购物车中商品的数量
		holder.productNumTxt.setText("×"+ConvertUtils
				.toString(Integer.valueOf(normalCartSku.getQuantity())));
		/**
		 * *如果是最终购买的，如果该商品是试用品的话，则消费是变为积分消费的
		 */
		if(null!=cartSku.getIsTrial()&&cartSku.getIsTrial()){
			holder.totalPriceTxt
			.setText(decimalFormat.format(cartSku.getPrice()*normalCartSku.getQuantity())+"积分");
		}else{
			// Non-trial lines show the yuan sign and then the unformatted product; for example,
			// price 12.5 and quantity 3 pass 37.5 to ConvertUtils.toString.
			holder.totalPriceTxt
			.setText("¥"
					+ConvertUtils.toString(Double.valueOf(cartSku.getPrice() * normalCartSku.getQuantity())));
		}
		// Visibility is set in both branches, so a recycled row never keeps the badge from an
		// earlier item.
		if(null!=cartSku.getIsAppSpecialPrice()&&cartSku.getIsAppSpecialPrice()){
			holder.appPriceImg.setVisibility(View.VISIBLE);
		}else{
			holder.appPriceImg.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void setData(List<NormalCartSku> normalCartSkus) {
		this.normalCartSkus = normalCartSkus;
	}

	static class ViewHolder {
		//购物车商品头像
		SimpleDraweeView shopcarImg;
		//商品名字
		TextView productNameTxt;
		//数量
		TextView productNumTxt;
		//总价
		TextView totalPriceTxt;
		//APP专享价格图标
		ImageView appPriceImg;
	}
}
