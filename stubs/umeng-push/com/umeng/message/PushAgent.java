// Stand-in for Umeng push's PushAgent, written from the callers; no push service, so nothing is registered and no message arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void enable() {}
    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {}
    public void addAlias(String alias, String type) {}
    public void addExclusiveAlias(String alias, String type) {}
    public void removeAlias(String alias, String type) {}
}
