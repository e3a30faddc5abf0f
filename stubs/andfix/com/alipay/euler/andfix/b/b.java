// Stand-in for AndFix's PatchManager (obfuscated name b.b), written from the callers; loads and applies no patch.
package com.alipay.euler.andfix.b;

import android.content.Context;

public class b {
    public b(Context context) {}

    public void a(String appVersion) {}
    public void a() {}
    public void b(String patchPath) {}
}
