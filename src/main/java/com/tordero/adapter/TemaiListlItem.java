/*
 * Builds a standalone sale row from special_listview_temai_item: the constructor inflates the
 * layout and caches its text views and image, and initWithData fills them from a SpecialData and
 * makes the row visible. getItemView returns the inflated root for the caller to place in its own
 * layout.
 */
package com.tordero.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.BaseOrder;
import com.tordero.data.Sku;
import com.tordero.data.SpecialData;

import java.util.List;

public class TemaiListlItem {
	private Context context;
	private LayoutInflater inflater;
	private View temaiListItem;
	private TextView sp_discount;
	private TextView buynum;
	private TextView text;
	private TextView title;
	private TextView sp_pice;
	private SimpleDraweeView img2;
	private BaseOrder baseOrder;
	private Button payBtn;
	private List<Sku> skus;
	private LinearLayout detailContentView;

	public TemaiListlItem(Context context, LayoutInflater inflater) {
		super();
		this.context = context;
		this.inflater = inflater;
		init();
	}

	public void init() {
		initMainView();
	}

	public void initMainView() {
		// The null parent leaves the root without layout params until the caller adds it to a
		// container.
		temaiListItem = inflater.inflate(R.layout.special_listview_temai_item,
				null);
		img2 = (SimpleDraweeView) temaiListItem
				.findViewById(R.id.tm_image2);
		
		title = (TextView) temaiListItem
				.findViewById(R.id.grounp_name);

		text = (TextView) temaiListItem
				.findViewById(R.id.description);

		buynum = (TextView) temaiListItem.findViewById(R.id.buynum);
				sp_pice = (TextView) temaiListItem.findViewById(R.id.tm_picer);

				sp_discount = (TextView) temaiListItem
						.findViewById(R.id.Sps_discount);
				
	}

	/**
	 * 初始化数据
	 * 
	 * @param specialData
	 */
	public void initWithData(SpecialData specialData) {
		// 显示
		title.setText(specialData.getGrouponName());
		text.setText(specialData.getDescription());
		// The buy count and the discount get fixed literal suffixes; for example, a discount of
		// 8.5 shows as 8.5 followed by the suffix.
		buynum.setText(specialData.getBuyNum()+"人已购买");
		sp_pice.setText(specialData.getPrice());
		sp_discount.setText(specialData.getDiscount()+"折");
		// A null or empty image URL leaves img2 unchanged, so a second call keeps the image set by
		// an earlier one.
		if (specialData.getOriginalImage() != null && !specialData.getOriginalImage().equals("")) {
			Uri uri = Uri.parse(specialData.getOriginalImage());
			img2.setImageURI(uri);
		} 
		
		// 把隐藏的设置 为显示
		setVisibility(View.VISIBLE);
	}

	/**
	 * 获取item
	 * 
	 * @return
	 */
	public View getItemView() {
		return temaiListItem;
	}

	/**
	 * 设置布局是否可见
	 * 
	 * @param visibility
	 */
	public void setVisibility(int visibility) {
		temaiListItem.setVisibility(visibility);
	}

}
