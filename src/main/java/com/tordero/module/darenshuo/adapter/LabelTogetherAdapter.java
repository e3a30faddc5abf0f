/*
 * Binds tag posts into rows with a square image, like and comment counts and a text body. getView
 * inflates a row only for a new view and rebinds the row on every call, and alternating positions
 * get a 10dp gap on one side. When the post text carries campus, name and phone markers, it is cut
 * down to the two values between them, shown one per line.
 */
package com.tordero.module.darenshuo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHImageView;
import com.tordero.module.darenshuo.entities.TagPost;
import com.tordero.util.DisplayUtils;

import java.util.List;

public class LabelTogetherAdapter extends BaseAdapter {
	private Context context;
	private List<TagPost> posts;

	public LabelTogetherAdapter(Context context, List<TagPost> posts) {
		this.posts = posts;
		this.context = context;
	}

	@Override
	public int getCount() {
		return null == posts ? 0 : posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycled views are read through the tag set below, so any convertView passed in must
		// have been built by this adapter.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.label_together_list_item,
					null);
			holder.rootContainer = (LinearLayout) convertView.findViewById(R.id.root_container);
			holder.image = (SHImageView) convertView.findViewById(R.id.img_sku);
			holder.image.setAspectRatio(1);
			holder.praiseContainer = (LinearLayout) convertView
					.findViewById(R.id.praise_container);
			holder.commentContainer = (LinearLayout) convertView
					.findViewById(R.id.comment_container);
			holder.praiseNum = (TextView) convertView.findViewById(R.id.txt_praise_num);
			holder.commentNum = (TextView) convertView.findViewById(R.id.txt_comment_num);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.img_praise);
			holder.content = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Even positions get 10dp of left padding and odd positions 10dp of right padding,
		// converted from dp to pixels.
		if(position % 2 == 0){
			holder.rootContainer.setPadding(DisplayUtils.dip2px(context, 10.0F), 0, 0, 0);
		}else{
			holder.rootContainer.setPadding(0, 0, DisplayUtils.dip2px(context, 10.0F), 0);
		}
		TagPost post = posts.get(position);
		if (post != null) {
			//显示图片
			if(!TextUtils.isEmpty(post.getPicUrl())){
				Uri uri = Uri.parse(post.getPicUrl());
				holder.image.setImageURI(uri);
			}else{
				// An empty or null URL falls back to the default background drawable.
				holder.image.setImageRes(R.drawable.default_bg);
			}

			String content;
			if (null != post.getContent()) {
				content = post.getContent();
			} else {
				content = "";
			}
			// Example: "campus:A,name:B,phone:C" has start 0, name at 9 and phone at 16, so the
			// substrings are (7, 8) = "A" and (14, 15) = "B", shown on two lines; the phone value
			// is not shown.
			if (-1 != content.indexOf("campus")) {
				//分割字符串
				int start = content.indexOf("campus");
				int namePosition = content.indexOf("name");
				int end = content.indexOf("phone");
				// only split when the "name" and "phone" markers follow in order
				if (namePosition >= start + 8 && end >= namePosition + 6) {
					// Each substring skips its marker plus one separator character and stops one
					// character before the next marker; the guard above keeps both ranges
					// non-negative.
					String a = content.substring(start + 7, namePosition - 1);
					String b = content.substring(namePosition + 5, end - 1);
					String c = a + "\n" + b;
					holder.content.setText(c);
				} else {
					holder.content.setText(content);
				}
			} else {
				holder.content.setText(content);
			}

			holder.praiseNum.setText(DisplayUtils.formatCount(post.getHearts()));
			holder.commentNum.setText(DisplayUtils.formatCount(post.getCommentNum()));

		}
		return convertView;
	}

	/**
	 * The getView code in this class reads and writes the private fields directly because the
	 * holder is nested here.
	 */
	static class ViewHolder {
		private LinearLayout rootContainer;
		private SHImageView image;
		private LinearLayout praiseContainer;
		private LinearLayout commentContainer;
		private TextView praiseNum;
		private TextView commentNum;
		private ImageView praiseIcon;
		private TextView content;
	}

	/**
	 * Replaces the list reference only; no change notification is sent here, and a null list makes
	 * getCount return 0.
	 */
	public void setPosts(List<TagPost> posts) {
		this.posts = posts;
	}
	/**
	 * Appends to the current list, which must be non-null and mutable; no change notification is
	 * sent here.
	 */
	public void addPost(TagPost post){
		posts.add(post);
	}
}
