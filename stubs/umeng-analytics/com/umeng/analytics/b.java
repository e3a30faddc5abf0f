// Stand-in for Umeng analytics' agent under its obfuscated name b, written from the callers; records nothing and holds no online parameters.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class b extends MobclickAgent {
    public static void a(boolean enabled) {}
    public static void c(Context context) {}
    public static void d(Context context) {}
    public static void a(Context context, String eventId, Map<String, String> attributes, int value) {}

    public static String b(Context context, String key) {
        return "";
    }
}
