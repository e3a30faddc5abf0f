/*
 * Shows SkuDetailInfoVo items as head and body text rows from sku_detail_list_item. When a body is
 * null or empty, a fixed Chinese placeholder is shown instead. The details list is public and can
 * also be replaced through setDetails.
 */
package com.tordero.module.sku.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.module.sku.entities.SkuDetailInfoVo;

import java.util.List;

public class SkuDetailAdapter extends BaseAdapter
{
	private Context        context;
	public List<SkuDetailInfoVo> details;
	
	public SkuDetailAdapter(Context context, List<SkuDetailInfoVo> details)
	{
		this.context = context;
		this.details = details;
	}

	@Override
	public int getCount()
	{
		return details == null ? 0 : details.size();
	}

	@Override
	public Object getItem(int position)
	{
		return details.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SkuDetailViewHolder holder;
		if(convertView == null)
		{
			holder = new SkuDetailViewHolder();
			// Inflated without a parent, so the root's layout_ attributes from the XML are not
			// applied.
			convertView = LayoutInflater.from(context).inflate(R.layout.sku_detail_list_item, null);
			holder.headText = (TextView)convertView.findViewById(R.id.txt_head);
			holder.bodyText = (TextView)convertView.findViewById(R.id.txt_body);
			convertView.setTag(holder);
		}
		else
		{
			holder = (SkuDetailViewHolder)convertView.getTag();
		}
		
		SkuDetailInfoVo detail = details.get(position);
		// TextUtils.isEmpty covers both null and empty strings; the head is only written when it
		// has text and, unlike the body, has no placeholder.
		if(!TextUtils.isEmpty(detail.getHeadPart()))
		{
			holder.headText.setText(detail.getHeadPart());
		}
		if(!TextUtils.isEmpty(detail.getBodyPart()))
		{
			holder.bodyText.setText(detail.getBodyPart());
		}
		else
		{
			holder.bodyText.setText("暂无该详情");
		}
		return convertView;		
	}
	
	static class SkuDetailViewHolder
	{
		TextView headText;
		TextView bodyText;
	}
	
	/**
	 * Only replaces the reference; it does not call notifyDataSetChanged, so the caller must do
	 * that for the list to redraw.
	 */
	public void setDetails(List<SkuDetailInfoVo> details)
	{
		this.details = details;
	}
}
