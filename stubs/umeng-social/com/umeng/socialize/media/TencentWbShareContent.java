// Stand-in for Umeng social's TencentWbShareContent, written from the callers; see BaseShareContent.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
