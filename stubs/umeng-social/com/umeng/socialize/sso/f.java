// Stand-in for Umeng social's SSO handler base (obfuscated name f), written from the callers; adds no platform and ignores results.
package com.umeng.socialize.sso;

import android.content.Intent;

public class f {
    public void h() {}
    public void a(int requestCode, int resultCode, Intent data) {}
}
