/*
 * Static pass-throughs to analytics library calls: one takes a Context, one returns a String for a
 * key.
 */
package com.tordero.app;

import android.content.Context;

public class AnalyticsHelper {
	public static void initAnalytics(Context context) {
		com.umeng.analytics.b.c(context);
	}
	
	public static String getConfig(Context context, String key) {
		return com.umeng.analytics.b.b(context, key);
	}
}
