/*
 * Static, switchable wrapper over android.util.Log. Logging is off until setEnabled(true), and
 * every method returns at once while it is disabled. Each message is preceded by a separate line
 * naming the current thread, and debug joins its arguments, skipping nulls, under the fixed
 * default tag.
 */
package com.tordero.log;

import android.text.TextUtils;
import android.util.Log;

public class LogConfig {

    private static boolean enabled=false;

    private static String tag="SampleShop-Network";

    private static int limit = 100;

    public static void setEnabled(boolean enabled) {
        LogConfig.enabled = enabled;
    }

    public static void debug(Object... objs) {
        if (!enabled) {
            return;
        }
        StringBuilder content = new StringBuilder();
        // For debug("id=", null, 5) the content is "id=5"; if every argument is null, nothing is
        // logged.
        for (Object obj : objs) {
            if (obj != null) {
                content.append(obj.toString());
            }
        }
        if (content.length() > 0) {
            log(tag, content.toString());
        }
    }


    public static void log(String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            Log.d(tag, Thread.currentThread().toString() + ":");
            Log.d(tag, msg);
        }
    }

    public static void logError(String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (!TextUtils.isEmpty(msg)) {
            // The thread line goes out at error level, but the message itself is written at debug
            // level.
            Log.e(tag, Thread.currentThread().toString() + ":");
            Log.d(tag, msg);
        }
    }

    public static void logException(String tag, Throwable throwable) {
        if (!enabled) {
            return;
        }
        Log.e(tag, Thread.currentThread().toString(), throwable);
    }

    public static void logException(Throwable throwable) {
        if (!enabled) {
            return;
        }
        // Delegates with the class's default tag.
        logException(tag,throwable);
    }

}
