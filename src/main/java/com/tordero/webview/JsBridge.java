package com.tordero.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.tordero.webview.share.ShareLauncher;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object a page's JavaScript calls as window.JsBridge (see SHWebView.setJsBridge). Screens
 * subclass it with their own @JavascriptInterface methods.
 */
public class JsBridge {
    protected Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    /** Opens the share board for {"shareUrl", "shareImgs", "shareTitle", "shareContent"}. */
    @JavascriptInterface
    public void c_share(String params) {
        try {
            JSONObject json = new JSONObject(params);
            ShareLauncher.share(activity, json.optString("shareUrl"), json.optString("shareImgs"),
                    json.optString("shareTitle"), json.optString("shareContent"), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
