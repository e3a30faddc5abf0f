/*
 * Feeds a ListView with comment rows. getView inflates a row or reuses a recycled one, then binds
 * the avatar, the commenter nick, an optional reply-target nick and the comment text after emoji
 * conversion. It also attaches an avatar click handler that opens either the main screen or
 * another user's homepage. The adapter holds the comment list by reference, so setComments and
 * appendComments change what getCount and getView see. Neither of them calls notifyDataSetChanged,
 * so the caller has to refresh the list view after changing the data.
 */
package com.tordero.module.darenshuo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.image.SHCircleImageView;
import com.tordero.model.Status;
import com.tordero.module.darenshuo.HomepageOtherActivity;
import com.tordero.module.darenshuo.entities.Comment;
import com.tordero.view.emoji.EmojiProcessor;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {

    /**
     * The empty initial list is replaced by the constructor argument, which may be null; getCount
     * then reports zero rows.
     */
    private List<Comment> comments = new ArrayList<>();

    private Activity activity;
    private Context appContext;
    /**
     * Compared against each comment's user id when an avatar is clicked, to tell the viewer's own
     * comments from other people's. It must be non-null at click time because equals is called on
     * it.
     */
    private String currentUserId;

    public CommentAdapter(Activity activity, List<Comment> comments, String currentUserId) {
        this.comments = comments;
        this.activity = activity;
        this.currentUserId = currentUserId;
        // Row inflation, emoji conversion and the intent for another user's page use the
        // application context, while startActivity goes through the activity.
        appContext = activity.getApplicationContext();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the ListView shows an empty list.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        // ViewHolder pattern: child views are looked up once per new row and cached in its tag,
        // and recycled rows read them back from the tag.
        if (convertView == null) {
            holder = new CommentViewHolder();
            convertView = LayoutInflater.from(appContext).inflate(R.layout.star_say_comment_list_item, null);
            holder.headImage = (SHCircleImageView) convertView.findViewById(R.id.img_head);
            holder.nickText = (TextView) convertView.findViewById(R.id.txt_usernick);
            holder.replyText = (TextView) convertView.findViewById(R.id.txt_huifu);
            holder.toNickText = (TextView) convertView.findViewById(R.id.txt_tousernick);
            holder.contentText = (TextView) convertView.findViewById(R.id.txt_comment);
            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        final Comment comment = comments.get(position);
        if (comment != null) {
            // An empty or null image URL falls back to the bundled avatar drawable; otherwise the
            // circle view loads the URL.
            if (TextUtils.isEmpty(comment.getUserImage())) {
                holder.headImage.setImageRes(R.drawable.avatar);
            } else {
                holder.headImage.setImageUrl(comment.getUserImage());
            }
            // Both branches set visibility explicitly because a recycled row may still show the
            // reply label from an earlier reply comment.
            if (TextUtils.isEmpty(comment.getToUserNick())) {
                holder.replyText.setVisibility(View.GONE);
                holder.toNickText.setVisibility(View.GONE);
                holder.nickText.setText(comment.getUserNick());
            } else {
                holder.replyText.setVisibility(View.VISIBLE);
                holder.toNickText.setVisibility(View.VISIBLE);
                holder.nickText.setText(comment.getUserNick());
                holder.toNickText.setText(comment.getToUserNick());
            }
            // The content goes through the shared EmojiProcessor, which returns a spannable,
            // before it is displayed.
            holder.contentText.setText(EmojiProcessor.getInstance(appContext).toSpannable(comment.getContent()));
        }
        // A new listener replaces the recycled row's old one on every bind, so a click always
        // refers to the comment captured for this position.
        holder.headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = comment.getUserId();
                // Clicking one's own avatar opens the main screen and posts a Status event with
                // code 6 on the default EventBus. Any other user opens HomepageOtherActivity with
                // the nick, image and user id as extras.
                if (currentUserId.equals(userId)) {
                    activity.startActivity(IntentRouter.createActivityIntent(SHActivityType.MAIN));
                    EventBus.getDefault().post(new Status(6, "DRS_PERSONAL_ACTIVITY"));
                } else {
                    Intent intent = new Intent(appContext, HomepageOtherActivity.class);
                    intent.putExtra("nick", comment.getUserNick());
                    intent.putExtra("praiseUserImage", comment.getUserImage());
                    intent.putExtra("postUserId", userId);
                    activity.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Swaps the backing list by reference without notifying; call notifyDataSetChanged afterwards.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Adds each comment in order, duplicates included, and ignores a null argument. The held list
     * must support add.
     */
    public void appendComments(List<Comment> list) {
        if (list != null) {
            for (Comment comment : list) {
                this.comments.add(comment);
            }
        }
    }

    /**
     * Holds the row's child views, which are found once when the row is inflated.
     */
    static class CommentViewHolder {
        SHCircleImageView headImage;
        TextView nickText;
        TextView replyText;
        TextView toNickText;
        TextView contentText;
    }
}
