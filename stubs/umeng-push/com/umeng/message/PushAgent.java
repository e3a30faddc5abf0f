// Stand-in for Umeng push's PushAgent, written from the callers; no push service, so nothing is registered. A message arrives
// only when the host plays the push service: notificationClicked hands it to the app's click handler, as a tapped notification does.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void enable() {}
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }
    public void addAlias(String alias, String type) {}
    public void addExclusiveAlias(String alias, String type) {}
    public void removeAlias(String alias, String type) {}

    /** The user taps the notification of a message that arrived: the registered click handler opens what it names. */
    public void notificationClicked(Context context, com.umeng.message.a.a message) {
        clickHandler.openActivity(context, message);
    }
}
