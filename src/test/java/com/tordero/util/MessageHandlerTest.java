/*
 * Checks that a message sent through MessageHandler from a background thread reaches the
 * Handler.Callback on the main looper's thread, and is not delivered until the test runs that
 * looper.
 */
package com.tordero.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageHandlerTest {

    @Test
    public void messageSentFromAnotherThreadReachesTheCallbackOnTheMainThread() throws Exception {
        final List<Message> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        final MessageHandler handler = new MessageHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Stores a copy because the looper recycles the original Message once
                // handleMessage returns, so reading what and obj from it later could find them
                // cleared.
                received.add(Message.obtain(msg));
                threads.add(Thread.currentThread());
                return true;
            }
        });

        Thread sender = new Thread(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(24, "tip"));
            }
        });
        sender.start();
        // join makes sure the send has finished before the check, so the empty list shows the
        // delivery is waiting on the main looper rather than losing a race.
        sender.join();
        assertTrue(received.isEmpty());

        // Runs the queued message on the test thread, which is the main looper's thread under
        // Robolectric.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals(24, received.get(0).what);
        assertEquals("tip", received.get(0).obj);
        assertEquals(Looper.getMainLooper().getThread(), threads.get(0));
    }
}
