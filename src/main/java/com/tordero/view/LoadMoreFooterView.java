/*
 * Acts as a list footer that inflates its layout into itself and exposes the text view, so callers
 * can change the footer's message.
 */
package com.tordero.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoadMoreFooterView extends LinearLayout {
	TextView textView;

	public LoadMoreFooterView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this view as root attaches the layout's children here, so the lookup
		// below finds the text view.
		inflate(context, ResourceIds.LayoutIds.sh_listview_foot, this);
		textView = (TextView) findViewById(ResourceIds.ViewIds.sh_listview_foot_tv);
	}

	public TextView getTextView() {
		return textView;
	}
}
