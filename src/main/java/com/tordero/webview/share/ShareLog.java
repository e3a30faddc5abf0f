/*
 * Debug logging for the share module, switched by the public enabled flag. Every message goes out
 * under a tag, prefixed with the current thread's description, and empty messages are dropped.
 */
package com.tordero.webview.share;

import android.text.TextUtils;
import android.util.Log;

/**
 * 分享模块Log机制
 */
public class ShareLog {
    public static boolean enabled = true;

    public static void log(final String string) {
        if (enabled) {
            if (!TextUtils.isEmpty(string)) {
                logTagged("SHWebView", string);
            }
        }
    }

    public static void logObjects(final Object... objects) {
        if (enabled) {
            StringBuilder stringBuilder = new StringBuilder();
            // Nulls are skipped and the rest are joined with no separator, so ("a", null, 3) logs
            // a3.
            for (Object object : objects) {
                if (null != object) {
                    stringBuilder.append(object.toString());
                }
            }
            if (stringBuilder.length() > 0) {
                logTagged("SHWebView", stringBuilder.toString());
            }
        }
    }

    public static void logTagged(final String tag, final String string) {
        if (enabled) {
            if (!TextUtils.isEmpty(string)) {
                Log.d(tag, Thread.currentThread().toString() + ":" + string);
            }
        }
    }
}
