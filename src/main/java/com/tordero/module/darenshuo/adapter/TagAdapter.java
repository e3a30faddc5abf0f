/*
 * Binds tags into list rows that show the tag's home picture and name. Each row keeps its views in
 * a ViewHolder tag, and every getView call rebinds both fields, so nothing carries over from a
 * previous tag.
 */
package com.tordero.module.darenshuo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHImageView;
import com.tordero.module.darenshuo.entities.Tag;

import java.util.List;

public class TagAdapter extends BaseAdapter {
	private Context context;
	private List<Tag> tags;

	public TagAdapter(Context context, List<Tag> tags) {
		this.context = context;
		this.tags = tags;
	}

	@Override
	public int getCount() {
		return null == tags ? 0 : tags.size();
	}

	@Override
	public Object getItem(int position) {
		return tags.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_label_list_item,
					null);
			holder.image = (SHImageView) convertView.findViewById(R.id.img_label);
			holder.label = (TextView) convertView.findViewById(R.id.txt_label);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Tag tag = tags.get(position);
		if (tag != null) {
			//标签图片
			if (!TextUtils.isEmpty(tag.getHomePicUrl())) {
				// The URL is trimmed before parsing; an empty or null one clears the image with a
				// null URI.
				holder.image.setImageURI(Uri.parse(tag.getHomePicUrl().trim()));
			} else {
				holder.image.setImageURI((Uri) null);
			}
			//标签名称
			holder.label.setText(tag.getName() != null ? tag.getName() : "");
		}
		return convertView;
	}

	static class ViewHolder {
		SHImageView image;
		TextView label;
	}

	/**
	 * Replaces the list reference only; no change notification is sent here.
	 */
	public void setTags(List<Tag> tags) {
		this.tags = tags;
	}
}
