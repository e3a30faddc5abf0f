// Stand-in for Umeng social's UMImage, written from the callers: a shared image by resource id or URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    public UMImage(Context context, int resId) {}
    public UMImage(Context context, String url) {}
}
