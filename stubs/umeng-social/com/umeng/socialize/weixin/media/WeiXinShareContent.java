// Stand-in for Umeng social's WeiXinShareContent, written from the callers; see BaseShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
