// Stand-in for Umeng social's CircleShareContent, written from the callers; see BaseShareContent.
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
}
