/*
 * Singleton that records whether the chat icon should show and pushes that state to the chat
 * service over a bound interface. updateChatState stores the flag and binds the service if no
 * interface is held yet; the connection callback then applies the stored flag once connected. When
 * the service is already connected, it calls setEnabled directly.
 */
package com.tordero.module.chat;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.tordero.base.IntentRouter;
import com.tordero.base.SHServiceType;
import com.tordero.chat.ISHChatService;
import com.tordero.util.Logger;
import com.tordero.util.Preferences;

/**
 * 管理客服聊天功能的开启和关闭
 */
public class ChatManager {
    static ChatManager instance = new ChatManager();

    /**
     * The last state requested; onServiceConnected reads it so that a request made before binding
     * finishes is still applied.
     */
    private boolean chatIconShown=false;

    private ChatManager() {
    }

    public static ChatManager getInstance() {
        return instance;
    }

    private ISHChatService chatService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            chatService = ISHChatService.Stub.asInterface(service);
            try {
                chatService.setEnabled(chatIconShown);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the interface makes the next updateChatState call bind again.
            chatService = null;
        }
    };


    /**
     *设置是否显示悬浮按钮
     */
    public void setChatIconVisible(boolean visible) {
        // Writes the same preference key that ChatIconHelper reads before showing the icon.
        Preferences.getInstance().putBoolean("sh_chat_show_chat_icon", visible);
    }

    public void updateChatState(Context context, boolean enabled) {
        this.chatIconShown = enabled;
        if (chatService == null) {
            context.bindService(IntentRouter.createServiceIntent(SHServiceType.CHAT),
                    serviceConnection, Context.BIND_AUTO_CREATE);
        } else {
            try {
                if (!enabled) {
                    chatService.setEnabled(false);
                } else {
                    chatService.setEnabled(true);
                }
            } catch (RemoteException e) {
                Logger.error(e);
            }
        }
    }


}
