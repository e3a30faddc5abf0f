// Stand-in for Umeng social's listener interfaces, written from the callers (they use both the obfuscated and the plain data-listener names).
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {
    public interface SnsPostListener {
        void a();
        void a(SHARE_MEDIA platform, int code, g entity);
    }

    public interface UMAuthListener {
        void a(SocializeException error, SHARE_MEDIA platform);
        void a(Bundle values, SHARE_MEDIA platform);
        void a(SHARE_MEDIA platform);
        void b(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        default void a() {}
        default void a(int status, Map<String, Object> info) { onComplete(status, info); }
        default void onStart() {}
        default void onComplete(int status, Map<String, Object> info) {}
    }
}
