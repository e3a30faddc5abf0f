// Stand-in for Umeng social's share content base, written from the callers: text (c), title (a), link (b) and image (a); nothing is sent anywhere.
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {
    public void a(String title) {}
    public void b(String targetUrl) {}
    public void c(String content) {}
    public void a(UMediaObject image) {}
}
