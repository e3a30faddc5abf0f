/*
 * Grid adapter showing Sku items with their Chinese name, image and a selection marker. The marker
 * comes from comparing one shared selectedId with each item's id. setSkus and setSelectedId only
 * store values and do not notify the grid, so the caller refreshes the adapter after changing
 * either.
 */
package com.tordero.module.sku.adapter;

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
import com.tordero.module.sku.entities.Sku;

import java.util.List;

public class SkuGridAdapter extends BaseAdapter
{
    private Context        context;
    private List<Sku>      skus;
    /**
     * Set through setSelectedId; while it is null no item is marked as selected.
     */
    private String          selectedId;

    public SkuGridAdapter(Context context, List<Sku> skus)
    {
        this.context = context;
        this.skus = skus;
    }

    @Override
    public int getCount()
    {
        return skus == null ? 0 : skus.size();
    }

    @Override
    public Object getItem(int position)
    {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        SkuGridViewHolder holder;
        if (convertView == null)
        {
            holder = new SkuGridViewHolder();
            // Inflated with the parent but not attached, so the root's layout_ attributes apply.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_sku_grid_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_sku_name);
            holder.skuImage = (SimpleDraweeView) convertView.findViewById(R.id.img_sku);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.img_select);
            convertView.setTag(holder);
        }
        else
            holder = (SkuGridViewHolder) convertView.getTag();

        Sku sku = skus.get(position);
        holder.nameText.setText(sku.getSkuZhName());
        holder.skuImage.setImageURI(Uri.parse(sku.getImage()));
        // Both branches set the marker, so a reused cell never keeps the previous item's state.
        // With selectedId "12", only cells whose sku id equals "12" get img_select and all others
        // get img_not_select.
        if(selectedId != null && selectedId.equals(sku.getId()))
        {
        	holder.selectImage.setBackgroundResource(R.drawable.img_select);
        }
        else
        {
        	holder.selectImage.setBackgroundResource(R.drawable.img_not_select);
        }
        return convertView;
    }

    /**
     * Stores the new list reference; call notifyDataSetChanged afterwards so the grid rereads it.
     */
    public void setSkus(List<Sku> skus)
    {
        this.skus = skus;
    }
    
    /**
     * Passing null unmarks every cell at the next redraw.
     */
    public void setSelectedId(String selectedId)
    {
		this.selectedId = selectedId;
	}

    static class SkuGridViewHolder
    {
        SimpleDraweeView skuImage;
        TextView    nameText;
        ImageView    selectImage;
    }

}
