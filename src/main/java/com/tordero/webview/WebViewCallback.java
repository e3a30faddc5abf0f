package com.tordero.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * What a screen hears from its SHWebView: the page events of a WebViewClient plus the page title
 * and file-chooser requests, which SHWebView hands on from its WebChromeClient.
 */
public class WebViewCallback extends WebViewClient {
    protected Activity activity;

    public WebViewCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing unless overridden.
     */
    public void onReceivedTitle(WebView view, String title) {
    }

    /** Return true when the chooser is handled and filePathCallback will be called. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // The default returns false, so the WebView treats the chooser as cancelled.
        return false;
    }

    /** File chooser of WebViews before Android 5. */
    public void openFileChooser(ValueCallback uploadMsg, String acceptType, String capture) {
    }
}
