/*
 * Shows web pages with JavaScript and DOM storage on, and draws a thin load-progress bar across
 * its top. The constructor installs its own WebChromeClient, which forwards title and file-chooser
 * events to the WebViewCallback held in a field. setWebViewCallBack stores that same object as the
 * WebViewClient too, so one object hears every page event. Before any callback is set, these
 * events are simply dropped.
 */
package com.tordero.webview;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * The app's WebView: JavaScript on, a thin progress bar along its top while a page loads, page
 * events to a WebViewCallback and a JsBridge exposed to the page as window.JsBridge.
 */
public class SHWebView extends WebView {
    private final ProgressBar progressBar;
    /**
     * Applies to progress changes still to come; setProgressbarVisible(false) also hides the bar
     * at once.
     */
    private boolean progressbarVisible = true;
    /**
     * Null until setWebViewCallBack is called.
     */
    private WebViewCallback callback;

    public SHWebView(Context context) {
        this(context, null);
    }

    public SHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The height is 3 dp, truncated to whole pixels: at density 2.75 it is 8.25, so the bar is
        // 8 px high.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        addView(progressBar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, height, 0, 0));
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar hides even when it is allowed to show.
                progressBar.setVisibility(progressbarVisible && newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) {
                    callback.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // With no callback the answer is false, so the chooser request is not taken.
                return callback != null && callback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // called by WebViews before Android 5
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (callback != null) {
                    callback.openFileChooser(uploadMsg, acceptType, capture);
                }
            }
        });
    }

    /**
     * Passing true does not show the bar right away; it reappears at the next progress change
     * below 100.
     */
    public void setProgressbarVisible(boolean visible) {
        progressbarVisible = visible;
        if (!visible) {
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setWebViewCallBack(WebViewCallback callback) {
        this.callback = callback;
        // The callback is a WebViewClient, so it gets the page-load events directly as well as the
        // chrome events forwarded above.
        setWebViewClient(callback);
    }

    public void setJsBridge(JsBridge bridge) {
        addJavascriptInterface(bridge, "JsBridge");
    }
}
