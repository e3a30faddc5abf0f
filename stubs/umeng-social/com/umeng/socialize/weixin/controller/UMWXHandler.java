// Stand-in for Umeng social's WeChat handler, written from the callers; see sso.f (b(true) picks the moments timeline).
package com.umeng.socialize.weixin.controller;

import android.content.Context;

public class UMWXHandler extends com.umeng.socialize.sso.f {
    public UMWXHandler(Context context, String appId, String appSecret) {}

    public void b(boolean toCircle) {}
}
