/*
 * Binds a list of AdapteSkuVo items to hot_effect_item rows: each row shows the item's SkuVo
 * image, brand and name, its price, a new or hot badge and up to two effect-map entries. getView
 * inflates a row once and caches its views in a HotEffectViewHolder. At that point it also records
 * the layout's initial background, image size and two visibilities. Rows flagged as bought get a
 * different frame, a larger image and two extra texts, and the recorded defaults undo this when
 * the row is reused for another item.
 */
package com.tordero.module.sku.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.graphics.drawable.Drawable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.module.sku.entities.AdapteSkuVo;
import com.tordero.module.sku.entities.SkuVo;
import com.tordero.util.DisplayUtils;

import java.util.List;
import java.util.Map;

public class HotEffectAdapter extends BaseAdapter
{
    private Context        context;
    private List<AdapteSkuVo> items;

    public HotEffectAdapter(Context context, List<AdapteSkuVo> items)
    {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no positions are requested from getItem or getView.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HotEffectViewHolder holder;
        if (convertView == null)
        {
            holder = new HotEffectViewHolder();
            // Inflated without a parent, so the root element's layout_ attributes from the XML are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.hot_effect_item, null);
            holder.skuImage = (SimpleDraweeView) convertView.findViewById(R.id.img_sku);
            holder.hotNewImage = (ImageView) convertView.findViewById(R.id.img_hot_new);
            holder.effectText = (TextView) convertView.findViewById(R.id.txt_effect);
            holder.effectDegreeText = (TextView) convertView.findViewById(R.id.txt_effect_degree);
            holder.fitnessText = (TextView) convertView.findViewById(R.id.txt_fitness);
            holder.fitnessDegreeText = (TextView) convertView.findViewById(R.id.txt_fitness_degree);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.priceText = (TextView) convertView.findViewById(R.id.txt_price);
            holder.haveText = (TextView) convertView.findViewById(R.id.txt_have);
            holder.contrastText = (TextView) convertView.findViewById(R.id.txt_contrast);
            holder.container = (LinearLayout)convertView.findViewById(R.id.img_container);
            // These defaults are read right after inflation, before any binding changes them; they
            // are the only record of the layout's own look, which the non-bought branch below
            // restores.
            holder.defaultBackground = holder.container.getBackground();
            holder.defaultImageWidth = holder.skuImage.getLayoutParams().width;
            holder.defaultImageHeight = holder.skuImage.getLayoutParams().height;
            holder.defaultHaveVisibility = holder.haveText.getVisibility();
            holder.defaultContrastVisibility = holder.contrastText.getVisibility();
            convertView.setTag(holder);
        }
        else
            holder = (HotEffectViewHolder) convertView.getTag();

		AdapteSkuVo adapteSkuVo  = items.get(position);
		SkuVo sku = adapteSkuVo.getSkuVo();
		// Hidden first because the new/hot chain below only ever shows the badge; without this a
		// reused row would keep the previous item's badge.
		holder.hotNewImage.setVisibility(View.GONE);
		// Boolean.TRUE.equals treats a null flag as false instead of throwing on unboxing; the new
		// and hot checks use the same test.
		if(Boolean.TRUE.equals(adapteSkuVo.getIsUserBuyed()))
		{
			
			holder.haveText.setVisibility(View.VISIBLE);
			holder.contrastText.setVisibility(View.VISIBLE);
			holder.container.setBackgroundResource(R.drawable.have_buy);
			ViewGroup.LayoutParams layoutParams  = holder.skuImage.getLayoutParams();
			// Width and height get the same value from DisplayUtils.dp2px for 100 dp, so the image
			// is square; setLayoutParams makes the view lay out again with it.
			layoutParams.width =  DisplayUtils.dp2px(context, 100.0F);
			layoutParams.height = DisplayUtils.dp2px(context, 100.0F);
			holder.skuImage.setLayoutParams(layoutParams);
		}
		else
		{
			// Restores the values captured at inflation, so a row reused from a bought item loses
			// its frame, extra texts and larger image.
			holder.haveText.setVisibility(holder.defaultHaveVisibility);
			holder.contrastText.setVisibility(holder.defaultContrastVisibility);
			holder.container.setBackgroundDrawable(holder.defaultBackground);
			ViewGroup.LayoutParams layoutParams  = holder.skuImage.getLayoutParams();
			layoutParams.width = holder.defaultImageWidth;
			layoutParams.height = holder.defaultImageHeight;
			holder.skuImage.setLayoutParams(layoutParams);
		}
		// New wins over hot: an item with both flags shows only the new_sku badge.
		if(Boolean.TRUE.equals(adapteSkuVo.getIsNew()))
		{
			holder.hotNewImage.setBackgroundResource(R.drawable.new_sku);
			holder.hotNewImage.setVisibility(View.VISIBLE);
		}	
		else if(Boolean.TRUE.equals(adapteSkuVo.getIsHot()))
		{
			holder.hotNewImage.setBackgroundResource(R.drawable.hot);
			holder.hotNewImage.setVisibility(View.VISIBLE);
		}
		Map<String ,String>  effectMap  = adapteSkuVo.getEffectMap();
		if(sku.getImage() != null)
		{
			Uri uri = Uri.parse(sku.getImage());
			holder.skuImage.setImageURI(uri);
		}
		if(sku.getName() != null)
		{
			holder.nameText.setText(sku.getBrandEnName()+"/"+sku.getName());
		}
		if(sku.getPrice() != null)
		{
			// Shown as a fullwidth yen sign, a tab, then the price text; a price of 199 reads ￥,
			// tab, 199.
			holder.priceText.setText("\uFFE5\t"+sku.getPrice());
		}
		// Cleared before filling so that a row whose map is null or has one entry shows no effect
		// text left from a reused row.
		holder.effectText.setText("");
		holder.effectDegreeText.setText("");
		holder.fitnessText.setText("");
		holder.fitnessDegreeText.setText("");
		if(effectMap != null)
		{
			int index = 0;
			// Only the first two entries in the map's iteration order are shown, as effect and
			// then fitness; later entries are skipped. For entries A=high then B=low the row reads
			// "A:" "high" and "B:" "low". Which entries come first depends on the map
			// implementation the caller supplied.
			for(Map.Entry<String, String> entry : effectMap.entrySet())
			{
				index ++;
				String key  = entry.getKey();
				String value = entry.getValue();
				if(index == 1)
				{
					holder.effectText.setText(key+":");
					holder.effectDegreeText.setText(value);
				}
				else if(index == 2)
				{
					holder.fitnessText.setText(key+":");
					holder.fitnessDegreeText.setText(value);
				}
			}
		}
        return convertView;
    }

    /**
     * One holder is stored as each row view's tag; besides the views it keeps the layout defaults
     * captured at inflation.
     */
    static class HotEffectViewHolder
    {
        SimpleDraweeView skuImage;
        ImageView hotNewImage;
        TextView    effectText;
        TextView    effectDegreeText;
        TextView nameText;
        TextView priceText;
        TextView   fitnessText;
        TextView    fitnessDegreeText;
        TextView haveText;
        TextView contrastText;
        LinearLayout container;
        Drawable defaultBackground;
        int defaultImageWidth;
        int defaultImageHeight;
        int defaultHaveVisibility;
        int defaultContrastVisibility;
    }
}
