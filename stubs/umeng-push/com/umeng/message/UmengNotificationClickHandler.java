// Stand-in for Umeng push's notification click handler, written from the callers; the default action opens nothing.
package com.umeng.message;

import android.content.Context;

public class UmengNotificationClickHandler {
    public void openActivity(Context context, com.umeng.message.a.a msg) {}
}
