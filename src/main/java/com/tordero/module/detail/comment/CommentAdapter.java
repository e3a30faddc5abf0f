/*
 * Binds a list of CommentVo objects to list rows, one inflated user_reviews row per comment.
 * getView reuses rows through a ViewHolder kept in the row's tag, then fills the avatar, name,
 * date, an optional image grid and the comment text. setComments only swaps the backing list, so
 * the widget redraws only after the caller also calls notifyDataSetChanged.
 */
package com.tordero.module.detail.comment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHCircleImageView;
import com.tordero.module.common.adapter.ImageThumbAdapter;
import com.tordero.module.detail.entities.CommentVo;
import com.tordero.util.DisplayUtils;
import com.tordero.view.TorderoGridView;

import java.util.List;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    /**
     * May be null; getCount then reports zero rows, so the widget never asks for an item.
     */
    public List<CommentVo> comments;

    public CommentAdapter(Context context, List<CommentVo> comments) {
        this.context = context;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so the view lookups run only here;
        // setTag stores the holder so later reuse skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with a null parent, so the root's XML layout params are not resolved
            // against the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.user_reviews, null);
            holder.headImage = (SHCircleImageView) convertView.findViewById(R.id.img_user_head);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            holder.imageGrid = (TorderoGridView) convertView.findViewById(R.id.listview_item_gridview);
            holder.contentText = (TextView) convertView.findViewById(R.id.txt_content);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The avatar is loaded at 35dp square, converted to pixels for the current screen density.
        CommentVo detail = comments.get(position);
        //设置用户头像昵称等
        holder.headImage.loadImage(detail.getCreatorImage(),
                DisplayUtils.dpToPx(context, 35.0F), DisplayUtils.dpToPx(context, 35.0F));
        holder.nameText.setText(detail.getCreatorName());
        String time = detail.getCreateTime();
        if (!TextUtils.isEmpty(time)) {
            // Only the text before the first space is shown: "a b" becomes "a", and a value with
            // no space is shown whole.
            String[] strs = time.split(" ");
            holder.timeText.setText(strs[0]);
        }

        // A new ImageThumbAdapter is built on every bind. With no images the grid is set to GONE
        // so it takes no space in the row.
        if (detail.getImages() != null && detail.getImages().size() > 0) {
            holder.imageGrid.setVisibility(View.VISIBLE);
            ImageThumbAdapter imageAdapter = new ImageThumbAdapter(context, detail.getImages());
            holder.imageGrid.setAdapter(imageAdapter);
        } else {
            holder.imageGrid.setVisibility(View.GONE);
        }

        //评论内容
        holder.contentText.setText(detail.getContent());

        return convertView;
    }

    /**
     * Holds the row's child views so a recycled row can be refilled without searching its view
     * tree again.
     */
    static class ViewHolder {
        SHCircleImageView headImage;
        TextView nameText;
        TextView timeText;
        TorderoGridView imageGrid;
        TextView contentText;
    }

    /**
     * Replaces the list reference without notifying the widget.
     */
    public void setComments(List<CommentVo> comments) {
        this.comments = comments;
    }
}
