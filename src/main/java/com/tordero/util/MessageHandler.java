package com.tordero.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A main-thread Handler that passes each message to the given callback, so screens can post to
 * it from network threads.
 */
public class MessageHandler extends Handler {

    public MessageHandler(Handler.Callback callback) {
        // Always the main looper, whatever thread creates it, so callbacks may touch views.
        super(Looper.getMainLooper(), callback);
    }
}
