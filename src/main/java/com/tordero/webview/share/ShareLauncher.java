/*
 * Puts the share URL, images, title, text and behavior ID as extras on the intent the router
 * builds for the share screen, then starts it. A start that throws is logged through ShareLog and
 * not passed to the caller.
 */
package com.tordero.webview.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tordero.base.SHActivityType;
import com.tordero.base.IntentRouter;

/**
 * 分享Launcher
 */
public class ShareLauncher {

    public static void share(Context context, String url, String images, String title, String content, String behaviorID) {
        Intent intent = IntentRouter.createActivityIntent(SHActivityType.SHARE);
        intent.putExtra("SH_SHARE_URL", url);
        intent.putExtra("SH_SHARE_IMAGES", images);
        intent.putExtra("SH_SHARE_TITLE", title);
        intent.putExtra("SH_SHARE_CONTENT", content);
        intent.putExtra("SH_SHARE_BEHAVIOR_ID", behaviorID);
        startSafely(context, intent);
    }

    /**
     * 确保启动一个activity
     */
    private static void startSafely(Context context, Intent intent) {
        try {
            // A context that is not an Activity has no task of its own, so the intent must ask for
            // a new one.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            ShareLog.logObjects(e);
        }
    }
}
