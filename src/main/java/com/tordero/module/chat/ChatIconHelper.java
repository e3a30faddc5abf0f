/*
 * Holds one floating chat icon view in a static field and shows or hides it. showChatIcon shows
 * the icon only when the stored preference flag is true, creating the view on first use;
 * hideChatIcon hides it if it has been created.
 */
package com.tordero.module.chat;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tordero.base.SHActivityType;
import com.tordero.base.IntentRouter;
import com.tordero.base.ThrottledClickListener;
import com.tordero.chat.R2;
import com.tordero.util.Preferences;
import com.tordero.view.ChatIconView;

public class ChatIconHelper {
    /**
     * Shared by both methods; it is created once with the context of the first show call and
     * reused afterwards.
     */
    static ChatIconView chatIcon;

    /**
     * 显示悬浮图标
     */
    public static void showChatIcon(final Context context) {
        boolean shouldShow = Preferences.getInstance().getBooleanOrFalse("sh_chat_show_chat_icon");
        if (shouldShow) {
            if (chatIcon == null) {
                chatIcon = new ChatIconView(context);
                chatIcon.setImageResource(R2.Drawable2.kf);
                chatIcon.setBackgroundColor(context.getResources().getColor(R2.Color2.transparent));
                chatIcon.getBackground().setAlpha(0);
            }
            // The listener is replaced on each show so clicks use the latest context.
            // FLAG_ACTIVITY_NEW_TASK lets the chat screen start from a non-activity context such
            // as the application context.
            chatIcon.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Intent intent = IntentRouter.createActivityIntent(SHActivityType.CHAT);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            chatIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏悬浮图标
     */
    public static void hideChatIcon() {
        if (chatIcon != null) {
            chatIcon.setVisibility(View.GONE);
        }
    }


}
