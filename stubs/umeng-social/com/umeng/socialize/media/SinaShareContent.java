// Stand-in for Umeng social's SinaShareContent, written from the callers; see BaseShareContent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
