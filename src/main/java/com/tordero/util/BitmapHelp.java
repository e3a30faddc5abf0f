/*
 * Makes one shared xUtils BitmapUtils on the first call and returns that same instance afterwards.
 * Only the first caller's context is used.
 */
package com.tordero.util;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;

public class BitmapHelp {

	private BitmapHelp() {
	};

	private static BitmapUtils bitmapUtils;

	public static BitmapUtils getBitmapUtils(Context mcontext) {
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(mcontext);
		}
		return bitmapUtils;
	}

}
