// Stand-in for Umeng's OnlineConfigAgent, written from the callers; there is no online configuration, so every parameter reads empty.
package com.umeng.onlineconfig;

import android.content.Context;

public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent a() {
        return INSTANCE;
    }

    public void a(Context context) {}
    public void a(boolean debug) {}

    public String a(Context context, String key) {
        return "";
    }
}
