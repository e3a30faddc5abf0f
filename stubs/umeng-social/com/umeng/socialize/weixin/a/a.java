// Stand-in for Umeng social's WeChat handler under its obfuscated name weixin.a.a, written from the callers; the same handler.
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.weixin.controller.UMWXHandler;

public class a extends UMWXHandler {
    public a(Context context, String appId, String appSecret) {
        super(context, appId, appSecret);
    }
}
