/*
 * Feeds a ListView with message rows. getView binds the sender nick, a short date-time built from
 * gmtCreate, the sender avatar and the content picture. bindContent then chooses the status text
 * and its colouring from the message's type string. Taps on the avatar and on the content picture
 * go to the injected ItemClickListener together with the message and the tapped view, so the
 * caller decides what happens. setMessages and appendMessages change the held list without
 * notifying, so the caller must refresh the list view.
 */
package com.tordero.module.darenshuo.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.image.SHCircleImageView;
import com.tordero.image.SHImageView;
import com.tordero.listener.ItemClickListener;
import com.tordero.module.darenshuo.entities.Content;
import com.tordero.module.darenshuo.entities.MessageVo;
import com.tordero.util.DateFormats;
import com.tordero.view.emoji.EmojiProcessor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this list, possibly with null, in which case getCount reports
     * zero rows.
     */
    private List<MessageVo> messages = new ArrayList<>();
    private Context context;

    /**
     * Receives the tapped message together with the tapped view, so one listener can tell avatar
     * taps from picture taps.
     */
    private ItemClickListener clickListener;

    public MessageAdapter(Context context, List<MessageVo> messages, ItemClickListener clickListener) {
        this.messages = messages;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // ViewHolder pattern: child views are looked up once per new row and reused from the tag
        // afterwards.
        if (convertView == null) {
            holder = new MessageViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.star_message_list_item, null);
            holder.headImage = (SHCircleImageView) convertView.findViewById(R.id.img_head);
            holder.skuImage = (SHImageView) convertView.findViewById(R.id.img_sku);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            holder.statusText = (TextView) convertView.findViewById(R.id.txt_status);

            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }

        final MessageVo message = messages.get(position);
        if (message != null) {
            if(!TextUtils.isEmpty(message.getSenderNick())){
                holder.nameText.setText(message.getSenderNick());
            }

            // gmtCreate is read as epoch milliseconds, because that is what the Date(long)
            // constructor expects.
            holder.timeText.setText(DateFormats.formatShortDateTime(new Date(message.getGmtCreate())));
            // When there is no image, a null URI is set so that a recycled row does not keep the
            // previous sender's avatar.
            if (!TextUtils.isEmpty(message.getSenderImage())) {
                Uri uri = Uri.parse(message.getSenderImage());
                holder.headImage.setImageURI(uri);
            } else {
                holder.headImage.setImageURI((Uri) null);
            }
            Content content = message.getContent();
            if (content != null) {
                // The same clearing is applied to the content picture when its URL is empty.
                if (!TextUtils.isEmpty(content.getPicUrl())) {
                    Uri uri = Uri.parse(content.getPicUrl());
                    holder.skuImage.setImageURI(uri);
                } else {
                    holder.skuImage.setImageURI((Uri) null);
                }
                // The status text depends on both the content and the type, and for type "3"
                // bindContent also replaces the name and the avatar set above.
                bindContent(holder, content, message.getType());
            }

            final MessageViewHolder finalHolder = holder;
            // The listeners capture message and finalHolder, so each tap reports the message bound
            // to this row at bind time.
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Avatar taps on type "3" messages are ignored, to match the fixed icon
                    // bindContent shows for that type; picture taps are always reported.
                    if (!"3".equals(message.getType())) {
                        clickListener.onItemClick(message, finalHolder.headImage);
                    }
                }
            });
            holder.skuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onItemClick(message, finalHolder.skuImage);
                }
            });
        }

        return convertView;
    }

    /**
     * 按消息类型绑定状态文本
     */
    private void bindContent(MessageViewHolder holder, Content content, String type) {
        String str = content.getContent();

        // type must be non-null, because a String switch calls hashCode on it. Types not listed
        // here, for example "2", leave statusText as it was.
        switch (type) {
            case "0":
                //如果没有回复
                if (TextUtils.isEmpty(content.getReplyCommentId())) {
                    // The prefix has five characters: span 0-3 colours the first three purple and
                    // span 3-5 colours "您：" grey. The comment text after the prefix keeps the
                    // default colour.
                    SpannableStringBuilder replyBuilder = EmojiProcessor.getInstance(context).toSpannable("评论了您：" + str);
                    replyBuilder.setSpan(new ForegroundColorSpan(0xFF7E77FF), 0, 3, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    replyBuilder.setSpan(new ForegroundColorSpan(0xFFADADAD), 3, 5, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.statusText.setText(replyBuilder);
                } else {
                    // A reply has the same layout, but the last two prefix characters use the
                    // lighter grey 0xFFcccccc.
                    SpannableStringBuilder replyBuilder = EmojiProcessor.getInstance(context).toSpannable("回复了您：" + str);
                    replyBuilder.setSpan(new ForegroundColorSpan(0xFF7E77FF), 0, 3, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    replyBuilder.setSpan(new ForegroundColorSpan(0xFFcccccc), 3, 5, Spannable
                            .SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.statusText.setText(replyBuilder);
                }
                break;
            case "1":
                // Colours the first two characters purple and the rest grey using Html font tags.
                // For example, "AB xyz" gives "AB" in #7E77FF and " xyz" in #ADADAD. The content
                // must have at least two characters, or substring throws.
                str = "<font color='#7E77FF'>" + str.substring(0, 2) + "</font><font color='#ADADAD'>" + str.substring
                        (2) + "</font>";
                holder.statusText.setText(Html.fromHtml(str));
                break;
            case "3":
                // Replaces the sender name and avatar with fixed values, so these rows ignore the
                // sender fields bound in getView.
                holder.nameText.setText("系统消息");
                holder.headImage.setImageRes(R.drawable.sj_drs_msg);
                str = "<font color='#494B51'>" + str + "</font>";
                holder.statusText.setText(Html.fromHtml(str));
                break;
            case "4":
                // Splits after three characters, dark first part and grey rest; the content needs
                // at least three characters.
                str = "<font color='#494B51'>" + str.substring(0, 3) + "</font><font color='#ADADAD'>" + str.substring
                        (3) + "</font>";
                holder.statusText.setText(Html.fromHtml(str));
                break;
            case "5":
                // Same split, but after nine characters; content shorter than nine characters
                // makes substring throw.
                str = "<font color='#494B51'>" + str.substring(0, 9) + "</font><font color='#ADADAD'>" + str.substring
                        (9) + "</font>";
                holder.statusText.setText(Html.fromHtml(str));
                break;
            case "6":
                // Shows the whole text in the dark colour, like type "3" but without touching the
                // name or the avatar.
                str = "<font color='#494B51'>" + str + "</font>";
                holder.statusText.setText(Html.fromHtml(str));
                break;
        }
    }

    /**
     * Replaces the list by reference without notifying the view.
     */
    public void setMessages(List<MessageVo> messages) {
        this.messages = messages;
    }

    /**
     * Ignores a null or empty list; otherwise it adds each item in order to the held list, which
     * must support add.
     */
    public void appendMessages(List<MessageVo> list) {
        if (null != list && list.size() > 0)
            for (MessageVo vo : list)
                this.messages.add(vo);
    }

    /**
     * Holds the row's child views, which are found once when the row is inflated.
     */
    static class MessageViewHolder {
        SHCircleImageView headImage;
        SHImageView skuImage;
        TextView nameText;
        TextView timeText;
        TextView statusText;
    }
}
