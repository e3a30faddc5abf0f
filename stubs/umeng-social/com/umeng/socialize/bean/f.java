// Stand-in for Umeng social's config (obfuscated name f), written from the callers; holds no SSO handler, since no sign-in flow is ever started.
package com.umeng.socialize.bean;

public class f {
    private static final f INSTANCE = new f();

    public static f b() {
        return INSTANCE;
    }

    public void a() {}
    public void a(String sinaCallbackUrl) {}
    public void a(com.umeng.socialize.sso.f handler) {}

    public com.umeng.socialize.sso.f a(int requestCode) {
        return null;
    }
}
