// Stand-in for Umeng social's SHARE_MEDIA, written from the callers: the platforms they name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, TENCENT, SMS
}
