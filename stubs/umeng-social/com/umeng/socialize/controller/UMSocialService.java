// Stand-in for Umeng social's UMSocialService, written from the callers; there is no platform to reach, so every share fails and every sign-in is cancelled through the caller's own listener.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.f;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    public f a() {
        return f.b();
    }

    public void a(UMediaObject content) {}

    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        listener.a(platform, -1, null);
    }

    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        listener.a(platform);
    }

    public void a(Context context, SHARE_MEDIA platform, SocializeListeners.UMDataListener listener) {
        listener.a(-1, null);
    }
}
