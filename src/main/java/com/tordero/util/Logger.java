/*
 * Gates Android log output behind one static flag that is off by default, so every method does
 * nothing until debugEnabled is set to true. Debug and error messages each go out as two entries,
 * first the current thread's description and then the message, under the given tag or "TordeRo".
 */
package com.tordero.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {

	public static boolean debugEnabled = false;

	private static int maxLogLength = 100;

	/**
	 * 打印 调试信息。
	 * 
	 * @param msg
	 * 
	 */
	public static void debug(String msg) {
		if (!debugEnabled)
			return;

		if (!TextUtils.isEmpty(msg)) {
			debugTagged("TordeRo", msg);
		}
	}

	/**
	 * 打印 调试信息。
	 * 
	 * @param objects
	 * 
	 */
	public static void debugAll(Object... objects) {
		if (!debugEnabled)
			return;

		StringBuilder sb = new StringBuilder();
		// Null arguments are skipped and the rest are joined with no separator, e.g. ("id=", 5,
		// null) logs "id=5".
		for (Object obj : objects) {
			if (obj != null) {
				sb.append(obj.toString());
			}
		}
		if (sb.length() > 0) {
			debugTagged("TordeRo", sb.toString());
		}
	}
	public static void debugTagged(String tag, String msg) {
		if (!debugEnabled)
			return;

		if (!TextUtils.isEmpty(msg)) {
			// The thread line comes first so the message that follows can be tied to the thread
			// that logged it.
			Log.d(tag, Thread.currentThread().toString() + ":");
			Log.d(tag, msg);
		}
	}

	public static void errorTagged(String tag, String msg) {
		if (debugEnabled) {
			if (!TextUtils.isEmpty(msg)) {
				Log.e(tag, Thread.currentThread().toString() + ":");
				Log.e(tag, msg);
			}
		}
	}

	public static void errorWithThrowable(String tag, Throwable e) {
		if (debugEnabled) {
			Log.e(tag, Thread.currentThread().toString(), e);
		}
	}

	public static void error(Throwable e) {
		if (debugEnabled) {
			errorWithThrowable("TordeRo", e);
		}
	}

}
