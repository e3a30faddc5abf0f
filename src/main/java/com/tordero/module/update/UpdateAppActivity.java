/*
 * Shows an update page in a WebView, taking its address from the "updateUrl" intent extra and
 * closing at once when the intent carries no extras.
 */
package com.tordero.module.update;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordero.R;
import com.tordero.base.BaseActivity;

public class UpdateAppActivity extends BaseActivity {

	private WebView webView;
	private String updateUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.update_app_view);
		webView = (WebView) findViewById(R.id.webView_update);
		Bundle bd = getIntent().getExtras();
		if (bd == null) {
			finish();
		} else {
			updateUrl = bd.getString("updateUrl");
			// If the extras exist but the URL is missing or empty, the activity stays open on a
			// blank WebView.
			if (!TextUtils.isEmpty(updateUrl)) {
				loadUpdateUrl();
			}
			webView.getSettings().setJavaScriptEnabled(true);
		}
	}

	private void loadUpdateUrl() {
		webView.loadUrl(updateUrl);
		// Loading each followed link in the same view and returning true keeps navigation inside
		// this WebView instead of handing the link to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
}
