// Stand-in for Umeng social's OAuth helper (obfuscated name j), written from the callers; no platform is ever authorized.
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class j {
    public static boolean a(Context context, SHARE_MEDIA platform) {
        return false;
    }
}
