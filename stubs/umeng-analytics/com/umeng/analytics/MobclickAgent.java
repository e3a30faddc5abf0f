// Stand-in for Umeng analytics' MobclickAgent, written from the callers; records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /**
     * Umeng's real onResume starts counting a session, but this stub's body is empty.
     */
    public static void onResume(Context context) {}
    public static void onPause(Context context) {}
    public static void onPageStart(String page) {}
    public static void onPageEnd(String page) {}
    public static void onEvent(Context context, String eventId) {}
    public static void a(Context context, String eventId) {}
    public static void a(Context context) {}
    public static void a(String page) {}
    public static void b(Context context) {}
    public static void b(String page) {}
}
