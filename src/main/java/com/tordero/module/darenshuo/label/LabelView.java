/*
 * Wraps one inflated label chip layout. The constructor inflates the view and caches its text
 * view, and callers then set the text and add getItemView() to a parent.
 */
package com.tordero.module.darenshuo.label;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tordero.R;

public class LabelView {
	private Context context;
	private View itemView;
	private TextView labelText;

	public LabelView(Context context) {
		this.context = context;
		initialize();
	}

	public void initialize() {
		inflateItem();
	}

	public void inflateItem() {
		// Inflated with no parent, so the caller must add the view to a container itself.
		itemView = LayoutInflater.from(context).inflate(R.layout.label_item,
				null);
		labelText = (TextView) itemView.findViewById(R.id.txt_label);
	}

	/**
	 * A null label keeps the current text, but the chip is made visible either way.
	 */
	public void setLabel(String label) {
		if (label != null) {
			labelText.setText(label);
		}
		setVisibility(View.VISIBLE);
	}

	public View getItemView() {
		return itemView;
	}

	public void setVisibility(int visibility) {
		itemView.setVisibility(visibility);
	}
}
