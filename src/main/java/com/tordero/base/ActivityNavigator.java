/*
 * Opens app screens (share, login, detail, or any URL) from a given Activity by getting an intent
 * from IntentRouter, adding extras, and passing it to one of two launch wrappers. Both wrappers
 * catch every exception from the start call and only log it, so a failed launch is silent to the
 * caller. The share extras use fixed string keys that the receiving screen has to read under the
 * same names.
 */
package com.tordero.base;

import android.app.Activity;
import android.content.Intent;

import com.tordero.util.Logger;

public class ActivityNavigator {

    /**
     * Any exception from the launch, such as having no matching activity, is logged through
     * Logger.debugAll and swallowed, so callers get no signal that nothing opened.
     */
    protected static void startActivityForResultSafely(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.debugAll(e);
        }
    }

    protected static void startActivitySafely(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger.debugAll(e);
        }
    }

    /**
     * Fills the same five share extras as shareForResult, which differs only in launching for a
     * result with the given request code.
     */
    public static void share(Activity activity, String url, String image, String title, String content, String behavior) {
        Intent intent = IntentRouter.createActivityIntent(SHActivityType.SHARE);
        intent.putExtra("SH_SHARE_URL", url);
        intent.putExtra("SH_SHARE_IMAGES", image);
        intent.putExtra("SH_SHARE_TITLE", title);
        intent.putExtra("SH_SHARE_CONTENT", content);
        intent.putExtra("SH_SHARE_BEHAVIOR_ID", behavior);

        startActivitySafely(activity, intent);
    }

    public static void shareForResult(Activity activity, int requestCode, String url, String image, String title, String content, String behavior) {
        Intent intent = IntentRouter.createActivityIntent(SHActivityType.SHARE);
        intent.putExtra("SH_SHARE_URL", url);
        intent.putExtra("SH_SHARE_IMAGES", image);
        intent.putExtra("SH_SHARE_TITLE", title);
        intent.putExtra("SH_SHARE_CONTENT", content);
        intent.putExtra("SH_SHARE_BEHAVIOR_ID", behavior);

        startActivityForResultSafely(activity, intent, requestCode);
    }

    public static void loginForResult(Activity activity, int requestCode) {
        startActivityForResultSafely(activity, IntentRouter.createActivityIntent(SHActivityType.LOGIN), requestCode);
    }

    public static void login(Activity activity) {
        startActivitySafely(activity, IntentRouter.createActivityIntent(SHActivityType.LOGIN));
    }

    /**
     * openUrl is the only method here that guards against a null activity or argument; the others
     * pass theirs straight to the intent and launch calls.
     */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || url == null) {
            return;
        }

        startActivitySafely(activity, IntentRouter.createIntentFromUrl(url));
    }

    /**
     * The detail screen gets the parameter under the key "id", whereas the web view routing in
     * AppWebViewClient uses "content" or "url" for the same screen.
     */
    public static void openDetail(Activity activity, String param) {
        Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
        intent.putExtra("id", param);
        startActivitySafely(activity, intent);
    }
}
