// Stand-in for Umeng social's QZone SSO handler (obfuscated name a), written from the callers; see f.
package com.umeng.socialize.sso;

import android.app.Activity;

public class a extends f {
    public a(Activity activity, String appId, String appKey) {}
}
