/*
 * Sends recognised web view navigations to native screens instead of loading them in the page.
 * URLs starting with "tordero:" are handed to the system as a view intent. Any other URL is split
 * on "/" and each segment is tested, left to right, against the branches in order; the first match
 * launches a screen and returns true so the WebView does not load the URL. If nothing matches,
 * false lets the page load normally. SSL errors always cancel the load.
 */
package com.tordero.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.tordero.R;
import com.tordero.app.ShareHelper;
import com.tordero.webview.WebViewCallback;

public class AppWebViewClient extends WebViewCallback {
    public AppWebViewClient(Activity activity) {
        super(activity);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {

        if (requestUrl.startsWith("tordero:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl));
            activity.startActivity(intent);
            return true;
        }

        String[] parts = requestUrl.split("/");
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].endsWith("mycart.html")) {
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.HOMEPAGE);
                intent.putExtra("type", 3);
                activity.startActivity(intent);
                return true;
            } else if (parts[i].equals("sku") && i + 1 < parts.length) {
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
                Bundle bundle = new Bundle();
                bundle.putString("content", "/sku/" + parts[i+1]);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.sh_webview_push_right_in_new, R.anim.sh_webview_push_right_out_new);
                return true;
            } else if ((parts[i].equals("seckill") || parts[i].equals("showjoyprivate")) && i + 1 < parts.length) {
                String url = parts[i + 1];
                if (TextUtils.isEmpty(url)) {
                    continue;
                }

                if (url.indexOf("?") != -1) {
                    url = url.substring(0, url.indexOf("?"));
                }

                if (url.indexOf(".html") == -1) {
                    url += ".html";
                }

                Intent intent = IntentRouter.createActivityIntent(SHActivityType.DETAIL);
                Bundle bundle = new Bundle();
                bundle.putString("url", "/sku/" + url);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.sh_webview_push_right_in_new, R.anim.sh_webview_push_right_out_new);
                return true;
            } else if (parts[i].indexOf("upload?userId") != -1) {
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.RELEASE);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.sh_webview_push_right_in_new, R.anim.sh_webview_push_right_out_new);
                return true;
            } else if (parts[i].equals("login.store.example") || parts[i].equals("login.store-alt.example")) {
                ShareHelper.loginForResult(activity, SHWebViewActivity.loginRequestCode);
                activity.overridePendingTransition(R.anim.sh_webview_push_right_in_new, R.anim.sh_webview_push_right_out_new);
                return true;
            } else if (parts[i].indexOf("postId") != -1 && parts[i].indexOf("post_detail") != -1) {
                // The post id follows "postId=" in the path segment
                int postIdIndex = parts[i].indexOf("postId");
                // Everything after "postId=" is taken, so "post_detail?postId=42" gives "42", but
                // "postId=42&a=1" fails to parse and id stays 0; the detail screen still opens in
                // that case.
                String postId = parts[i].substring(postIdIndex + 7);
                Bundle bundle = new Bundle();
                int id = 0;
                try {
                    id = Integer.valueOf(postId.trim());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                bundle.putInt("postId", id);
                bundle.putBoolean("isCommentIn", false);
                bundle.putString("link", requestUrl);
                Intent intent = IntentRouter.createActivityIntent(SHActivityType.TALENTALK_DETAIL);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * cancel runs after the superclass handler, so a page with a certificate error is never loaded
     * from here.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        handler.cancel();
    }
}
