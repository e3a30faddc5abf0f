// Stand-in for Umeng social's QZoneShareContent, written from the callers; see BaseShareContent.
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
