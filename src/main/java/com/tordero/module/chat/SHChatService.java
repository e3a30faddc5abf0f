/*
 * Bound service whose binder exposes setEnabled to other components: true shows the floating chat
 * icon using the application context, and false hides it. onBind returns the same binder each
 * time, and onCreate adds nothing beyond the base class.
 */
package com.tordero.module.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.tordero.chat.ISHChatService;

public class SHChatService extends Service {

    private final ISHChatService.Stub binder = new ISHChatService.Stub() {
        @Override
        public void setEnabled(boolean enabled) throws RemoteException {
            if (enabled) {
                ChatIconHelper.showChatIcon(getApplicationContext());
            } else {
                ChatIconHelper.hideChatIcon();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
