// Stand-in for Umeng social's QQShareContent, written from the callers; see BaseShareContent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
