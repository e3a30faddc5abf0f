// Stand-in for Umeng's update agent (obfuscated name c), written from the callers; finds no update.
package com.umeng.update;

import android.content.Context;

public class c {
    public static void a(Context context) {}
}
