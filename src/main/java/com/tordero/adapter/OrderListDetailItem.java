/*
 * Builds the view for one sku row inside an order card. The constructor inflates the layout and
 * looks up its child views. initWithData then fills them from a Sku and makes the row visible.
 * getItemView hands the view to OrderListAdapter, which adds it to the card. Each instance owns
 * exactly one view.
 */
package com.tordero.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.Sku;

import java.text.DecimalFormat;

public class OrderListDetailItem {
	private Context context;
	private View orderListDetailItem;
	private TextView titleTxt;
	private SimpleDraweeView headImg;
	private ImageView appPriceImg;
	private TextView priceTxt;
	private TextView countTxt;
	private LinearLayout detailContentView;
	private Sku sku;
	/**
	 * Always prints two decimals with a leading zero, so a price of 5 becomes "5.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public OrderListDetailItem(Context context) {
		super();
		this.context = context;
		init();
	}

	public void init() {
		initMainView();
	}

	public void initMainView() {
		// The view is inflated without a parent because it is added to the card's container later.
		orderListDetailItem = LayoutInflater.from(context).inflate(R.layout.order_list_detail_item, null);
		titleTxt = (TextView) orderListDetailItem.findViewById(R.id.txt_title);
		headImg = (SimpleDraweeView) orderListDetailItem.findViewById(R.id.img_head);
		appPriceImg = (ImageView) orderListDetailItem.findViewById(R.id.img_app_price);
		priceTxt = (TextView) orderListDetailItem.findViewById(R.id.txt_price);
		countTxt = (TextView) orderListDetailItem.findViewById(R.id.txt_count);
	}

	public void initWithData(final Sku sku) {
		this.sku = sku;

		// With a null sku the texts and image keep their layout defaults, but the row is still
		// made visible.
		if (sku != null) {
			titleTxt.setText(sku.getSkuZhName());
			// Uri.parse throws on a null string, so a non-null sku must carry an image string.
			Uri uri = Uri.parse(sku.getImage());
			headImg.setImageURI(uri);
			// A null app-price flag is treated as false, which hides the marker.
			if (sku.getIsAppPrice() != null && sku.getIsAppPrice()) {
				appPriceImg.setVisibility(View.VISIBLE);
			} else {
				appPriceImg.setVisibility(View.GONE);
			}
			priceTxt.setText("¥" + df.format(sku.getPrice()));
			// For example, a quantity of 3 is shown as "×3".
			countTxt.setText("×" + sku.getQuantity());
		}
		setVisibility(View.VISIBLE);
	}

	public View getItemView() {
		return orderListDetailItem;
	}

	public void setVisibility(int visibility) {
		orderListDetailItem.setVisibility(visibility);
	}

}
