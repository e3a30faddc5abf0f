/*
 * Binds tag posts into cells with an image, text, like count, collect toggle and share icon, and
 * handles likes and collects in place. getView builds or reuses a cell, and bindPost fills it and
 * records the like state as "0" or "1" in the tags of the like icon and its container. A like tap
 * checks that tag, then updates the post and the cell at once. Depending on mine, it either passes
 * the like to the ItemSelectListener or sends a PraiseRequest. A collect tap works only when a
 * user is logged in: it flips the post's flag, sends a CollectRequest and posts a
 * BooleanFlagHolder on the default EventBus when the response reports success.
 */
package com.tordero.module.darenshuo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHImageView;
import com.tordero.listener.ItemSelectListener;
import com.tordero.module.darenshuo.entities.TagPost;
import com.tordero.module.darenshuo.event.BooleanFlagHolder;
import com.tordero.module.darenshuo.request.CollectRequest;
import com.tordero.module.darenshuo.request.PraiseRequest;
import com.tordero.net.ApiResponse;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.util.DisplayUtils;

import java.util.List;

public class TagPostAdapter extends BaseAdapter {
    private Context context;
    private List<TagPost> posts;
    private ItemSelectListener listener;
    private LayoutInflater inflater;
    /**
     * When true, like taps go to the listener instead of this adapter sending a PraiseRequest
     * itself.
     */
    private boolean mine;

    public TagPostAdapter(Context context, List<TagPost> posts, boolean mine, ItemSelectListener listener) {
        this.context = context;
        this.posts = posts;
        this.mine = mine;
        this.listener = listener;
        this.inflater = LayoutInflater.from(this.context);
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

    /**
     * Appends to the existing list, which must be non-null and mutable. The click handlers read
     * the listener field at tap time, so the new listener serves every later tap, including taps
     * on rows already bound. No change notification is sent here.
     */
    public void addPosts(List<TagPost> posts, ItemSelectListener listener) {
        this.posts.addAll(posts);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A view is reused only when its tag is this adapter's ViewHolder; anything else is
        // inflated anew.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.activity_drs_homepage_item, null);
            holder.rootContainer = (LinearLayout) convertView.findViewById(R.id.root_container);
            holder.image = (SHImageView) convertView.findViewById(R.id.img_order);
            holder.content = (TextView) convertView.findViewById(R.id.txt_content);
            holder.zanContainer = (LinearLayout) convertView.findViewById(R.id.zan_container);
            holder.zanIcon = (ImageView) convertView.findViewById(R.id.img_zan);
            holder.zanNum = (TextView) convertView.findViewById(R.id.txt_zan_num);
            holder.collectIcon = (ImageView) convertView.findViewById(R.id.img_collect);
            holder.shareIcon = (ImageView) convertView.findViewById(R.id.img_share);
            convertView.setTag(holder);
        }
        // Even positions get 10dp of left padding and odd positions 10dp of right padding.
        if (position % 2 == 0) {
            holder.rootContainer.setPadding(DisplayUtils.dip2px(context, 10.0F), 0, 0, 0);
        } else {
            holder.rootContainer.setPadding(0, 0, DisplayUtils.dip2px(context, 10.0F), 0);
        }
        final TagPost post = posts.get(position);
        if (post != null) {
            bindPost(holder, post);
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemSelected(post, holder.shareIcon, position);
                }
            });
            // Both branches update the count, the liked flag, the icon and the tag first, so the
            // cell shows the like at once whatever the follow-up does.
            if (mine) {
                holder.zanContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag is "0" only while the post is not yet liked; setting it to "1"
                        // below turns further taps into no-ops until bindPost resets the tag from
                        // the post.
                        if ("0".equals(holder.zanIcon.getTag())) {
                            int zanNum = (post.getHearts() + 1);
                            post.setHearts(zanNum);
                            post.setIsPrize(true);
                            holder.zanNum.setText(DisplayUtils.formatCount(zanNum));
                            holder.zanIcon.setTag("1");
                            holder.zanIcon.setImageResource(R.drawable.zan_select);
                            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
                            holder.zanIcon.startAnimation(animation);
                            // The like icon is passed as the view, while share taps pass the share
                            // icon, so the listener receives the two taps on the same post with
                            // different views.
                            listener.onItemSelected(post, holder.zanIcon, position);
                        }
                    }
                });
            } else {
                holder.zanContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //防止重复点击
                        if ("0".equals(holder.zanIcon.getTag())) {
                            int zanNum = (post.getHearts() + 1);
                            post.setHearts(zanNum);
                            post.setIsPrize(true);
                            holder.zanNum.setText(DisplayUtils.formatCount(zanNum));
                            holder.zanIcon.setTag("1");
                            holder.zanIcon.setImageResource(R.drawable.zan_select);
                            final Animation animation = AnimationUtils.loadAnimation(context, R.anim.like_anim);
                            holder.zanIcon.startAnimation(animation);
                            // The request carries the current user id and the post id as a string;
                            // no callback is given here.
                            PraiseRequest request = new PraiseRequest(UserManager.getUserId(), String.valueOf(post.getId()), null);
                            request.send();
                        }
                    }
                });
            }
        }


        return convertView;
    }

    /**
     * Fills the cell from the post and sets the collect handler; it runs on each getView call, so
     * a reused cell takes every shown value from its new post.
     */
    private void bindPost(final ViewHolder holder, final TagPost post) {
        if (TextUtils.isEmpty(post.getPicUrl())) {
            holder.image.setImageRes(R.drawable.default_bg);
        } else {
            holder.image.setImageURI(Uri.parse(post.getPicUrl()));
        }
        // The "0" or "1" written here is what the like click handlers test, so it must match the
        // post's liked flag on every bind.
        if (post.getIsPrize()) {//已经点赞了
            holder.zanIcon.setTag("1");
            holder.zanContainer.setTag("1");
            holder.zanIcon.setImageResource(R.drawable.zan_select);
        } else {
            holder.zanIcon.setTag("0");
            holder.zanContainer.setTag("0");
            holder.zanIcon.setImageResource(R.drawable.zan_unselect);
        }
        // Counts above 9999 are divided by 10000 and printed as a double followed by 万; for
        // example, 12345 gives 1.2345万. Smaller counts print as plain integers.
        if (post.getHearts() > 9999) {//点赞数超过9999
            double num = post.getHearts() * 1.0 / 10000;
            holder.zanNum.setText(String.valueOf(num) + "万");
        } else {
            holder.zanNum.setText(String.valueOf(post.getHearts()));
        }
        if (post.getIsCollected()) {//已经收藏了
            holder.collectIcon.setBackgroundResource(R.drawable.collect_select);
        } else {
            holder.collectIcon.setBackgroundResource(R.drawable.collect_unselect);
        }
        holder.collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made while logged out do nothing.
                if (UserManager.isLogin()) {
                    // The icon and the post flag change before the request is sent, so the cell
                    // shows the new state at once.
                    boolean isCollect = !post.getIsCollected();
                    if (isCollect) {//收藏
                        holder.collectIcon.setBackgroundResource(R.drawable.collect_select);
                    } else {//取消收藏
                        holder.collectIcon.setBackgroundResource(R.drawable.collect_unselect);
                    }
                    post.setIsCollected(isCollect);
                    CollectRequest request = new CollectRequest(isCollect, UserManager.getUserId(), String.valueOf(post.getId()), new ResponseCallback<ApiResponse>() {
                        @Override
                        public void onResponse(ApiResponse apiResponse) {
                            if (apiResponse.isSuccess) {
                                // Posts a BooleanFlagHolder with the state now stored on the post.
                                org.greenrobot.eventbus.EventBus.getDefault().post(new BooleanFlagHolder(post.getIsCollected()));
                            }
                        }
                    });
                    request.send();
                }
            }
        });
        String content;
        if (null != post.getContent()) {
            content = post.getContent();
        } else {
            content = "";
        }
        // For "campus:A,name:B,phone:C" the text becomes "A" and "B" on two lines; without the
        // campus marker, or with the markers out of order, the full text is shown.
        if (-1 != content.indexOf("campus")) {
            int start = content.indexOf("campus");
            int namePosition = content.indexOf("name");
            int end = content.indexOf("phone");
            // only split when the "name" and "phone" markers follow in order
            if (namePosition >= start + 8 && end >= namePosition + 6) {
                // Each substring skips its marker plus one separator character and ends one
                // character before the next marker; the guard above keeps both ranges in order.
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
        if ("0".equals(holder.zanContainer.getTag())) {//没有点赞过
            holder.zanContainer.setClickable(true);
        } else {//已经点赞过了
            holder.zanContainer.setClickable(false);
        }
    }

    /**
     * One holder is built per inflated cell and stored as the cell's tag; the like handlers read
     * and write the zanIcon tag held here.
     */
    public class ViewHolder {
        LinearLayout rootContainer;
        SHImageView image;
        TextView content;
        LinearLayout zanContainer;
        ImageView zanIcon;
        TextView zanNum;
        ImageView collectIcon;
        ImageView shareIcon;
    }
}
