// Stand-in for Umeng social's QQ SSO handler (obfuscated name e), written from the callers; see f.
package com.umeng.socialize.sso;

import android.app.Activity;

public class e extends f {
    public e(Activity activity, String appId, String appKey) {}
}
