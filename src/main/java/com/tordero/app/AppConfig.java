package com.tordero.app;

import android.content.Context;

import com.umeng.onlineconfig.OnlineConfigAgent;

/**
 * 在线参数: the values the app reads from Umeng online config (e.g. "BindText",
 * "homepageLandscapeUrl").
 */
public class AppConfig {

    /**
     * Returns the value the online config agent gives for key, unchanged.
     */
    public static String getString(Context context, String key) {
        return OnlineConfigAgent.a().a(context, key);
    }
}
