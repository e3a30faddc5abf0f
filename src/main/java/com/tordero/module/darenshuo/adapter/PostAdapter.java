/*
 * Feeds a ListView with post cards. getView binds the image, a marker for posts with several
 * images, the text, the like and comment counts and the like and collect state. It also binds the
 * author's name, avatar and level badge, plus a row of tag labels. A like or collect tap updates
 * the post object and the row at once, then sends a PraiseRequest or CollectRequest for the
 * logged-in user. Avatar, share, comment, level and tag taps go to the injected ItemClickListener
 * with the tapped view. Posts are held by reference, so these local changes survive when rows are
 * rebound. setShowShare refreshes the list itself, while setPosts and appendPosts leave the
 * refresh to the caller.
 */
package com.tordero.module.darenshuo.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHCircleImageView;
import com.tordero.image.SHImageView;
import com.tordero.listener.ItemClickListener;
import com.tordero.module.darenshuo.entities.NotifyJsonListVo;
import com.tordero.module.darenshuo.entities.PostUserVo;
import com.tordero.module.darenshuo.entities.Tag;
import com.tordero.module.darenshuo.request.CollectRequest;
import com.tordero.module.darenshuo.request.PraiseRequest;
import com.tordero.module.login.LoginActivity;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;
import com.tordero.view.REViewGroup;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this list, possibly with null, in which case getCount reports
     * zero rows.
     */
    private List<NotifyJsonListVo> posts = new ArrayList<>();

    private Context context;
    /**
     * Built once from the constructor context and reused for post rows and for tag labels.
     */
    private LayoutInflater inflater;

    private ItemClickListener clickListener;
    /**
     * Defaults to false, so the home share icon stays INVISIBLE until setShowShare(true) is
     * called.
     */
    private boolean showShare;
    private boolean showDivider = false;

    public PostAdapter(Context context, List<NotifyJsonListVo> posts, boolean showDivider, ItemClickListener clickListener) {
        this.posts = posts;
        this.context = context;
        this.clickListener = clickListener;
        this.showDivider = showDivider;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount() {
        return posts == null ? 0 : posts.size();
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
        PostViewHolder holder;
        // ViewHolder pattern: the many child views are looked up only once per new row and cached
        // in its tag.
        if (convertView == null) {
            holder = new PostViewHolder();
            convertView = inflater.inflate(R.layout.star_say_list_item, null);
            holder.userHead = (SHCircleImageView) convertView.findViewById(R.id.img_user);
            holder.skuImage = (SHImageView) convertView.findViewById(R.id.img_sku);
            holder.userNameText = (TextView) convertView.findViewById(R.id.txt_user_name);
            holder.levelNameText = (TextView) convertView.findViewById(R.id.txt_level_name);
            holder.skuDescText = (TextView) convertView.findViewById(R.id.txt_sku_desc);
            holder.zanNumText = (TextView) convertView.findViewById(R.id.txt_zan_num);
            holder.commentNumText = (TextView) convertView.findViewById(R.id.txt_comment_num);
            holder.collectText = (TextView) convertView.findViewById(R.id.txt_collect);
            holder.levelIcon = (ImageView) convertView.findViewById(R.id.img_level);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.img_zan);
            holder.groupIcon = (ImageView) convertView.findViewById(R.id.img_group);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.img_collect);
            holder.zanContainer = (LinearLayout) convertView.findViewById(R.id.zan_container);
            holder.collectContainer = (LinearLayout) convertView.findViewById(R.id.collect_container);
            holder.commentContainer = (LinearLayout) convertView.findViewById(R.id.comment_container);
            holder.levelContainer = (LinearLayout) convertView.findViewById(R.id.level_container);
            holder.labelGroup = (REViewGroup) convertView.findViewById(R.id.label_group);
            holder.shareHomeIcon = (ImageView) convertView.findViewById(R.id.img_drs_home_share);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.img_share);
            convertView.setTag(holder);
        } else {
            holder = (PostViewHolder) convertView.getTag();
        }

        final NotifyJsonListVo post = posts.get(position);
        if (post != null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
            // when the flag changes.
            if (showShare) {
                holder.shareHomeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.shareHomeIcon.setVisibility(View.INVISIBLE);
            }
            // A post without an image shows the default background, which also replaces any image
            // left in a recycled row.
            if(!TextUtils.isEmpty(post.getImage())) {
                Uri uri = Uri.parse(post.getImage());
                holder.skuImage.setImageURI(uri);
            }else {
                holder.skuImage.setImageRes(R.drawable.default_bg);
            }

            // More than one image shows the group marker; zero or one image hides it.
            if (post.getImageSize() > 1) {
                holder.groupIcon.setVisibility(View.VISIBLE);
            } else {
                holder.groupIcon.setVisibility(View.GONE);
            }
            holder.skuDescText.setText(post.getContent());
            holder.zanNumText.setText(DisplayUtils.formatInt(post.getHearts()));
            holder.commentNumText.setText(post.getCommentNum());
            // Liked posts get the selected icon and a dark count, unliked posts a pale count. Both
            // branches set the colour because recycled rows keep the previous one.
            if (post.getIsPraised()) {
                holder.zanIcon.setBackgroundResource(R.drawable.zan_select);
                holder.zanNumText.setTextColor(0xFF333333);
            } else {
                holder.zanIcon.setBackgroundResource(R.drawable.zan_unselect);
                holder.zanNumText.setTextColor(0xFFD9DBE4);
            }
            // The label and icon are set in both branches for the same reason, so a recycled row
            // never shows another post's collect state.
            if (post.getIsCollected()) {
                holder.collectText.setText("已收藏");
                holder.collectIcon.setBackgroundResource(R.drawable.collect_select);
            } else {
                holder.collectText.setText("收藏");
                holder.collectIcon.setBackgroundResource(R.drawable.collect_unselect);
            }
            PostUserVo postUserVO = post.getPostUserVO();
            // With no author data, the name, avatar and badge views keep what they showed before.
            if (postUserVO != null) {
                holder.userNameText.setText(postUserVO.getUserNick());
                holder.userHead.setImageUrl(postUserVO.getUserImage());
                // Authors with isVip equal to 1 get the fixed vs badge and their rank title. All
                // other authors go through bindLevelIcon, which uses the level title and the
                // numeric level.
                if (postUserVO.getIsVip() == 1) {
                    holder.levelIcon.setImageResource(R.drawable.vs);
                    holder.levelNameText.setText(postUserVO.getRankTitle());
                } else {
                    bindLevelIcon(holder.levelIcon, holder, postUserVO);
                }
            }
            final PostViewHolder finalHolder = holder;
            // Avatar, share, comment and level taps only report the post and the tapped view to
            // clickListener; this adapter handles no navigation for them.
            holder.userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(post, finalHolder.userHead);
                }
            });

            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(post, finalHolder.shareIcon);
                }
            });

            holder.zanContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Liking only goes one way: tapping a post that is already liked does nothing.
                    // Otherwise the count goes up by one (41 becomes 42), the flag is set, and the
                    // row is updated and animated before the adapter refreshes.
                    if (!post.getIsPraised()) {
                        int num = post.getHearts() + 1;
                        post.setHearts(num);
                        post.setIsPraised(true);
                        finalHolder.zanNumText.setText(DisplayUtils.formatInt(num));
                        finalHolder.zanNumText.setTextColor(0xFF333333);
                        finalHolder.zanIcon.setBackgroundResource(R.drawable.zan_select);
                        finalHolder.zanIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.like_anim));
                        // The refresh rebinds rows from the post objects changed above, so the new
                        // count and state stay after the rows are rebound.
                        PostAdapter.this.notifyDataSetChanged();

                        // The request is sent only when the user is logged in, so a guest's like
                        // shows on screen but is never sent.
                        if (UserManager.isLoggedIn()) {
                            PraiseRequest request = new PraiseRequest(UserManager.getUserId(), String.valueOf(post
                                    .getPostId()), null);
                            request.send();
                        }
                    }
                }
            });

            holder.collectContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike liking, collecting toggles both ways, but only for logged-in users;
                    // guests are sent to LoginActivity and the post stays unchanged.
                    if (UserManager.isLoggedIn()) {
                        if (post.getIsCollected()) {
                            post.setIsCollected(false);
                            finalHolder.collectText.setText("收藏");
                            finalHolder.collectIcon.setBackgroundResource(R.drawable.collect_unselect);
                            finalHolder.collectIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim
                                    .like_anim));
                        } else {
                            post.setIsCollected(true);
                            finalHolder.collectText.setText("已收藏");
                            finalHolder.collectIcon.setBackgroundResource(R.drawable.collect_select);
                            finalHolder.collectIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim
                                    .like_anim));
                        }
                        PostAdapter.this.notifyDataSetChanged();
                        // The request is built after the toggle, so it carries the post's new
                        // collected flag together with the user id and the post id.
                        CollectRequest request = new CollectRequest(post
                                .getIsCollected(), UserManager.getUserId(), String.valueOf(post.getPostId()), null);
                        request.send();
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            holder.commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(post, finalHolder.commentContainer);
                }
            });

            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(post, finalHolder.shareIcon);
                }
            });

            holder.levelContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(post, finalHolder.levelContainer);
                }
            });

            List<Tag> tags = post.getTags();
            // Tag labels are rebuilt on every bind. removeAllViews drops the labels left in a
            // recycled row, and new labels are inflated against the group without being attached,
            // so the group's layout params apply to them.
            if (tags != null && tags.size() > 0) {
                holder.labelGroup.setVisibility(View.VISIBLE);
                holder.labelGroup.removeAllViews();
                for (final Tag tag : tags) {
                    TextView textView = (TextView) inflater.inflate(R.layout.label_layout_drs_detail_home, holder
                            .labelGroup, false);
                    // A tag without a name shows an empty label instead of passing null to
                    // setText.
                    textView.setText(tag.getName() != null ? tag.getName() : "");
                    // After the loop, the group's view tag holds the last tag in the list.
                    holder.labelGroup.setTag(tag);
                    holder.labelGroup.addView(textView);

                    final PostViewHolder tagHolder = holder;
                    // Each label captures its own loop tag, so a click reports that tag, with the
                    // label group as the view.
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickListener.onItemClick(tag, tagHolder.labelGroup);
                        }
                    });
                }
            } else {
                // The group is hidden and emptied when there are no tags, so a recycled row does
                // not show stale labels.
                holder.labelGroup.setVisibility(View.GONE);
                holder.labelGroup.removeAllViews();
            }
        }

        return convertView;
    }

    /**
     * Always sets the level title, then picks badge v1 to v7 for levels 1 to 7. Any other level
     * leaves the icon showing whatever it showed before.
     */
    private void bindLevelIcon(ImageView iv, PostViewHolder postViewHolder, PostUserVo userVo) {
        postViewHolder.levelNameText.setText(userVo.getLevelTitle());
        switch (userVo.getLevel()) {
            case 1:
                iv.setImageResource(R.drawable.v1);
                break;
            case 2:
                iv.setImageResource(R.drawable.v2);
                break;
            case 3:
                iv.setImageResource(R.drawable.v3);
                break;
            case 4:
                iv.setImageResource(R.drawable.v4);
                break;
            case 5:
                iv.setImageResource(R.drawable.v5);
                break;
            case 6:
                iv.setImageResource(R.drawable.v6);
                break;
            case 7:
                iv.setImageResource(R.drawable.v7);
                break;
        }
    }

    /**
     * Stores the flag and refreshes at once, so every visible row updates its share icon.
     */
    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the list by reference without notifying; call notifyDataSetChanged afterwards.
     */
    public void setPosts(List<NotifyJsonListVo> posts) {
        this.posts = posts;
    }

    /**
     * Ignores a null or empty list; otherwise it adds each post in order to the held list, which
     * must support add.
     */
    public void appendPosts(List<NotifyJsonListVo> list) {
        if (null != list && list.size() > 0)
            for (NotifyJsonListVo vo : list)
                this.posts.add(vo);
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /**
     * Holds the card's child views, which are found once when the row is inflated.
     */
    static class PostViewHolder {
        SHCircleImageView userHead;
        SHImageView skuImage;
        TextView userNameText;
        TextView levelNameText;
        TextView skuDescText;
        TextView zanNumText;
        TextView commentNumText;
        TextView collectText;
        ImageView levelIcon;
        ImageView zanIcon;
        ImageView groupIcon;
        ImageView collectIcon;
        ImageView shareHomeIcon;
        ImageView shareIcon;
        LinearLayout zanContainer;
        LinearLayout collectContainer;
        LinearLayout commentContainer;
        LinearLayout levelContainer;
        REViewGroup labelGroup;
    }
}
