// Stand-in for Umeng social's SmsShareContent, written from the callers; see BaseShareContent.
package com.umeng.socialize.media;

public class SmsShareContent extends BaseShareContent {
}
