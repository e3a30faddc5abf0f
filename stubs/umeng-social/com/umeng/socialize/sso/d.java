// Stand-in for Umeng social's Tencent Weibo handler (obfuscated name d), written from the callers; see f.
package com.umeng.socialize.sso;

public class d extends f {
}
