/*
 * Builds one group-buy row from the special_listview_temai_item layout and fills it from a
 * SpecialData. The constructor inflates the layout and finds its child views, so bind may follow
 * at once. bind sets the name, description, buyer count, price and discount, loads the image when
 * one is present, and makes the row visible.
 */
package com.tordero.module.homepage.temai;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.common.entities.SpecialData;

public class GrouponItemView {
	private View rootView;
	private SimpleDraweeView image;
	private TextView nameText;
	private TextView descText;
	private TextView buyNumText;
	private TextView priceText;
	private TextView discountText;
	private LayoutInflater inflater;
	public GrouponItemView(Context context, LayoutInflater inflater) {
		this.inflater = inflater;
		init();
	}
	
	public void init() {
		findViews();
	}
	
	public void findViews(){
		// With a null parent, the row shows only after the caller adds getView() to a container.
		rootView = inflater.inflate(R.layout.special_listview_temai_item, null);
		image = (SimpleDraweeView) rootView.findViewById(R.id.tm_image2);
		nameText = (TextView) rootView.findViewById(R.id.grounp_name);
		descText = (TextView) rootView.findViewById(R.id.description);
		buyNumText = (TextView) rootView.findViewById(R.id.buynum);
		priceText = (TextView) rootView.findViewById(R.id.tm_picer);
		discountText = (TextView) rootView.findViewById(R.id.Sps_discount);
		
	}
	
	public void bind(SpecialData data){
		nameText.setText(data.getGrouponName());
		descText.setText(data.getDescription());
		// Example: a buy count of "25" reads "25人已购买".
		buyNumText.setText(data.getBuyNum() + "人已购买");
		priceText.setText(data.getPrice());
		discountText.setText(data.getDiscount()+"折");

		// A null or empty image string skips loading and leaves the image view unchanged.
		if(data.getOriginalImage() != null && (!data.getOriginalImage().equals(""))){
			Uri uri1=Uri.parse(data.getOriginalImage());
			image.setImageURI(uri1);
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
