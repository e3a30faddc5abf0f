/*
 * Builds one flash-sale row from the flash_sale_list_item layout and fills it from a FlashData.
 * The constructor inflates the layout and finds its child views at once, so bind can follow right
 * after construction. bind writes the image, discount, name, prices and description, styles the
 * buy button by stock, and then makes the row visible. The caller adds getView() to a container.
 */
package com.tordero.module.homepage.temai;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.homepage.entities.FlashData;

public class FlashBuyItemView{
	
	private View rootView;
	TextView discountText;
	SimpleDraweeView backgroundImage;
	TextView grouponNameText;
	TextView priceText;
	TextView originalPriceText;
	TextView detailText;
	TextView buyButton;
	private LayoutInflater inflater;
	public FlashBuyItemView(Context context, LayoutInflater inflater) {
		this.inflater = inflater;
		init();
	}

	public void init() {
		findViews();
	}

	public void findViews() {
		// Inflated with a null parent, so the row gets its layout params only when the caller adds
		// it to a container.
		rootView = inflater.inflate(R.layout.flash_sale_list_item, null);
		discountText = (TextView) rootView.findViewById(R.id.txt_discount);
		backgroundImage = (SimpleDraweeView) rootView.findViewById(R.id.img_background);
		grouponNameText = (TextView) rootView.findViewById(R.id.txt_grounp_name);
		originalPriceText = (TextView) rootView.findViewById(R.id.txt_original_price);
		detailText = (TextView) rootView.findViewById(R.id.txt_grounp_detail_1);
		// setFlags replaces all paint flags, so anti-aliasing is set again next to the
		// strike-through.
		originalPriceText.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		priceText = (TextView) rootView.findViewById(R.id.txt_price);
		buyButton = (TextView) rootView.findViewById(R.id.txt_go_buy);
		
	}
	
	public void bind(FlashData data){
		// A null or empty image string skips loading and leaves the image view as it was.
		if (data.getOriginalImage() != null && !TextUtils.isEmpty(data.getOriginalImage()) ) {
			Uri uri1=Uri.parse(data.getOriginalImage());
			  backgroundImage.setImageURI(uri1);
		}
		// Example: a discount of "8.5" shows as "8.5折", and a null discount shows as "null折".
		discountText.setText(data.getDiscount() + "折");
		grouponNameText.setText(data.getGrouponName());
		
		originalPriceText.setText("￥" + data.getOriginalPrice());
		
		priceText.setText(data.getIntPrice());
		
		detailText.setText(data.getDescription());
		
		// Null, empty or "0" inventory counts as sold out, and any other text, even "00", counts
		// as in stock.
		if(TextUtils.isEmpty(data.getInventory())||"0".equals(data.getInventory())){
			buyButton.setBackgroundResource(R.color.select_try_bg);
			buyButton.setText("已抢完");
		}else{
			buyButton.setBackgroundResource(R.color.tordero_pink);
			buyButton.setText("去抢购");
		}

		setVisible(View.VISIBLE);
	}
	
	public View getView() {
		return rootView;
	}
	
	public void setVisible(int visible){
		this.rootView.setVisibility(visible);
	}
}
