/*
 * Binds similar posts into grid cells with a square image, like and comment counts and a share
 * icon. Each cell is inflated only for a new view and rebound on every getView call. Tapping the
 * share icon hands the cell's post, the icon and the position to the ItemSelectListener given at
 * construction.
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
import com.tordero.listener.ItemSelectListener;
import com.tordero.module.darenshuo.entities.SimilarPosts;
import com.tordero.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class SimilarPostsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The constructor overwrites this with the list it is given, so a null argument leaves the
	 * adapter empty through getCount.
	 */
	private List<SimilarPosts> similarPosts = new ArrayList<SimilarPosts>();
	private ItemSelectListener listener;

	public SimilarPostsAdapter(Context context, List<SimilarPosts> similarPosts, ItemSelectListener listener) {
		this.similarPosts = similarPosts;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return null == similarPosts ? 0 : similarPosts.size();
	}

	@Override
	public Object getItem(int position) {
		return similarPosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Recycled cells are read through the tag set below, so any convertView passed in must
		// have been built by this adapter.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.star_say_simiar_grid_item,
					null);
			holder.image = (SHImageView) convertView.findViewById(R.id.img_simiar_sku);
			holder.image.setAspectRatio(1);
			holder.praiseContainer = (LinearLayout) convertView
					.findViewById(R.id.praise_container);
			holder.commentContainer = (LinearLayout) convertView
					.findViewById(R.id.comment_container);
			holder.praiseNum = (TextView) convertView.findViewById(R.id.txt_praise_num);
			holder.commentNum = (TextView) convertView.findViewById(R.id.txt_comment_num);
			holder.praiseIcon = (ImageView) convertView.findViewById(R.id.img_praise);
			holder.shareIcon = (ImageView) convertView.findViewById(R.id.img_share);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final SimilarPosts similarPost = similarPosts.get(position);
		if(null != similarPost){
			if(TextUtils.isEmpty(similarPost.getImage())){
				// An empty or null image URL shows the default background instead of a loaded
				// picture.
				holder.image.setImageResource(R.drawable.default_bg);
			}else{
				Uri uri = Uri.parse(similarPost.getImage());
				holder.image.setImageURI(uri);
			}
			holder.praiseNum.setText(DisplayUtils.formatCount(similarPost.getPraiseNum()));
			holder.commentNum.setText(DisplayUtils.formatCount(similarPost.getCommentNum()));

			// Replaced on every bind so that the captured post and position match the cell's
			// current item.
			holder.shareIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener from the constructor is called without a null check, so a
					// non-null listener is required for share taps.
					listener.onItemSelected(similarPost, holder.shareIcon, position);
				}
			});

		}

		return convertView;
	}

	static class ViewHolder {
		private SHImageView image;
		private LinearLayout praiseContainer;
		private LinearLayout commentContainer;
		private TextView praiseNum;
		private TextView commentNum;
		private ImageView praiseIcon;
		private ImageView shareIcon;
	}

	/**
	 * Replaces the list reference only; no change notification is sent here, and a null list makes
	 * getCount return 0.
	 */
	public void setPosts(List<SimilarPosts> similarPosts) {
		this.similarPosts = similarPosts;
	}
}
