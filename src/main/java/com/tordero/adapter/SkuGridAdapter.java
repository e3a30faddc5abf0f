/*
 * Binds AdapteSkuVo items to hot_effect_item grid cells; each item wraps a SkuVo plus flags and an
 * effect map. On first inflation the holder records the layout's default visibilities, container
 * background and image size. On every bind the cell either gets the bought styling or has those
 * defaults restored, so recycled cells carry no state between items. It then sets a new or hot
 * badge, the image, the name and price, and up to two effect entries. After clearData nulls the
 * list, setData must supply a new one before the adapter is asked for its count again.
 */
package com.tordero.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.tordero.data.AdapteSkuVo;
import com.tordero.data.SkuVo;
import com.tordero.protocal.YangXiao;
import com.tordero.util.MyUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商品列表适配器
 * 
 */
public class SkuGridAdapter extends BaseAdapter {

	private List<AdapteSkuVo> adapteSkuVos;

	private Context context;

	public SkuGridAdapter(Context context, List<AdapteSkuVo> adapteSkuVos) {
		this.context = context;
		this.adapteSkuVos = adapteSkuVos;
	}

	@Override
	public int getCount() {
		return adapteSkuVos.size();
	}

	@Override
	public Object getItem(int position) {
		return adapteSkuVos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.hot_effect_item, null);
			holder.skuImg = (SimpleDraweeView) view.findViewById(R.id.img_sku);
			// 最新,最热图片
			holder.hotNewImg = (ImageView) view.findViewById(R.id.img_hot_new);
			holder.effectTxt = (TextView) view.findViewById(R.id.txt_effect);
			holder.edegreeTxt = (TextView) view
					.findViewById(R.id.txt_effect_degree);
			holder.fitnessTxt = (TextView) view.findViewById(R.id.txt_fitness);
			holder.fdegreeTxt = (TextView) view
					.findViewById(R.id.txt_fitness_degree);
			holder.nameTxt = (TextView) view.findViewById(R.id.txt_name);
			holder.priceTxt = (TextView) view.findViewById(R.id.txt_price);
			holder.haveTxt = (TextView) view.findViewById(R.id.txt_have);
			holder.contrastTxt = (TextView) view.findViewById(R.id.txt_contrast);
			holder.imgContainer = (LinearLayout) view.findViewById(R.id.img_container);
			// These snapshots are taken before any binding, so they hold the values from the XML
			// layout and not from a previous item.
			holder.haveVisibility = holder.haveTxt.getVisibility();
			holder.contrastVisibility = holder.contrastTxt.getVisibility();
			holder.containerBg = holder.imgContainer.getBackground();
			holder.imgWidth = holder.skuImg.getLayoutParams().width;
			holder.imgHeight = holder.skuImg.getLayoutParams().height;
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		AdapteSkuVo adapteSkuVo = adapteSkuVos.get(position);
		SkuVo skuVo = adapteSkuVo.getSkuVo();
		// The badge is hidden on every bind and shown again only for a new or hot item; when both
		// flags are TRUE, new wins.
		holder.hotNewImg.setVisibility(View.GONE);
		// The bought case sets the bought marks, background and 100dp image size; otherwise the
		// layout's original values are restored.
		if (YangXiao.TRUE.equals(adapteSkuVo.getIsUserBuyed())) {
			holder.haveTxt.setVisibility(View.VISIBLE);
			holder.contrastTxt.setVisibility(View.VISIBLE);
			holder.imgContainer
					.setBackgroundResource(R.drawable.have_buy);
			// Changing the existing params object and setting it back makes the view lay out again
			// with the new size.
			ViewGroup.LayoutParams params = holder.skuImg.getLayoutParams();
			params.width = MyUtils.dip2px(context, 100.0F);
			params.height = MyUtils.dip2px(context, 100.0F);
			holder.skuImg.setLayoutParams(params);
		} else {
			holder.haveTxt.setVisibility(holder.haveVisibility);
			holder.contrastTxt.setVisibility(holder.contrastVisibility);
			// setBackgroundDrawable puts back the exact Drawable saved at inflation, which is null
			// if the layout defined no background.
			holder.imgContainer.setBackgroundDrawable(holder.containerBg);
			ViewGroup.LayoutParams params = holder.skuImg.getLayoutParams();
			params.width = holder.imgWidth;
			params.height = holder.imgHeight;
			holder.skuImg.setLayoutParams(params);
		}
		if (YangXiao.TRUE.equals(adapteSkuVo.getIsNew())) {
			holder.hotNewImg
					.setBackgroundResource(R.drawable.new_sku);
			holder.hotNewImg.setVisibility(View.VISIBLE);
		} else if (YangXiao.TRUE.equals(adapteSkuVo.getIsHot())) {
			holder.hotNewImg.setBackgroundResource(R.drawable.hot);
			holder.hotNewImg.setVisibility(View.VISIBLE);
		} 

		
		// The loop below reads effectMap without a null check, so every AdapteSkuVo must supply a
		// map, even an empty one.
		Map<String, String> effectMap = adapteSkuVo.getEffectMap();
		
		Uri uri = Uri.parse(skuVo.getImage());
		holder.skuImg.setImageURI(uri);
		// A brand B and name N display as "B/N".
		holder.nameTxt.setText(new StringBuilder().append(skuVo.getBrandEnName()).append("/").append(skuVo.getName()).toString());
		holder.priceTxt.setText("¥" + "\t" + skuVo.getPrice());
		
		// Which entries come first and second depends on the map's iteration order. Entries after
		// the second are iterated but not shown.
		Iterator<Map.Entry<String, String>> iter = effectMap.entrySet()
				.iterator();
		int i = 0;
		// These are cleared before the loop so a recycled cell never shows the previous item's
		// effects.
		holder.effectTxt.setText("");
		holder.edegreeTxt.setText("");
		holder.fitnessTxt.setText("");
		holder.fdegreeTxt.setText("");
		while (iter.hasNext()) {
			i++;
			Map.Entry<String, String> entry = iter.next();
			String key = entry.getKey();
			String value = entry.getValue();
			// With fewer than two entries the unused text views stay empty.
			if (i == 1) {
				holder.effectTxt
						.setText(new StringBuilder().append(key).append(":").toString());
				holder.edegreeTxt.setText(value);
			} else if (i == 2) {
				holder.fitnessTxt
						.setText(new StringBuilder().append(key).append(":").toString());
				holder.fdegreeTxt.setText(value);
			}
		}

		return view;
	}

	public void setData(List<AdapteSkuVo> adapteSkuVos) {
		this.adapteSkuVos = adapteSkuVos;
	}
	
	/**
	 * 清空数据
	 */
	public void clearData() {
		adapteSkuVos = null;
	}

	public List<AdapteSkuVo> getSkus(){
		return adapteSkuVos;
	}
	

	static class ViewHolder {
		SimpleDraweeView skuImg;
		ImageView hotNewImg;
		TextView effectTxt;
		TextView edegreeTxt;
		TextView fitnessTxt;
		TextView fdegreeTxt;
		TextView nameTxt;
		TextView priceTxt;
		TextView haveTxt;
		TextView contrastTxt;
		LinearLayout imgContainer;
		int haveVisibility;
		int contrastVisibility;
		Drawable containerBg;
		int imgWidth;
		int imgHeight;
	}

}
