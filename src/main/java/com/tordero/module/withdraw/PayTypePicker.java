/*
 * Shows a bottom panel with a two-entry wheel of payment methods and reports the chosen entry
 * through a TextCallback. It follows the same build order and show/hide flow as the bank picker,
 * but inflates its own layout whose view ids carry a 1 suffix, so its click switch matches only
 * those views.
 */
package com.tordero.module.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.listener.TextCallback;
import com.tordero.util.SearchListHelper;
import com.tordero.view.wheel.OnWheelChangedListener;
import com.tordero.view.wheel.WheelView;
import com.tordero.view.wheel.adapters.ArrayWheelAdapter;

public class PayTypePicker extends SearchListHelper implements View.OnClickListener, OnWheelChangedListener {

	private LayoutInflater inflater;
	private ViewGroup parent;
	private View rootView;
	private LinearLayout contentLayout;

	private TextView confirmButton;
	private View emptyView;
	private WheelView wheelView;

	private String selectedItem;
	private String[] items = new String[] { "支付宝", "银行卡" };

	private Context context;
	private TextCallback listener;

	public PayTypePicker(Context context, LayoutInflater inflater, ViewGroup parent, TextCallback listener) {
		this.context = context;
		this.inflater = inflater;
		this.parent = parent;
		this.listener = listener;

		initViews();
		bindListeners();
		setupWheel();
	}

	private void initViews() {
		rootView = inflater.inflate(R.layout.activity_select_tui_huo_style, null);

		wheelView = (WheelView) rootView.findViewById(R.id.wv_tuihuistyle1);
		confirmButton = (TextView) rootView.findViewById(R.id.txt_confirm1);
		emptyView = rootView.findViewById(R.id.empty_view1);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_bottom1);

		parent.addView(rootView);
	}

	private void bindListeners() {
		wheelView.addChangingListener(this);
		confirmButton.setOnClickListener(this);
		emptyView.setOnClickListener(this);
	}

	private void setupWheel() {
		wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
		// Unlike the bank picker, no initial item is copied here, so selectedItem stays null until
		// onChanged first fires, and a confirm before any scroll passes null to onResult.
		wheelView.setVisibleItems(4);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel's current index is read rather than newValue; with two items, index 0 or 1
		// picks the first or second entry.
		int idx = wheel.getCurrentItem();
		selectedItem = items[idx];
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_view1:
			hide();
			break;
		case R.id.txt_confirm1:
			if (listener != null) {
				listener.onResult(selectedItem);
			}
			hide();
			break;
		default:
			break;
		}
	}

	public void show() {
		rootView.bringToFront();
		rootView.setVisibility(View.VISIBLE);
		animateIn(context, contentLayout);
	}

	/**
	 * The visibility guard keeps a hide while already gone from rerunning the exit animation.
	 */
	public void hide() {
		if (rootView.getVisibility() == View.VISIBLE) {
			rootView.setVisibility(View.GONE);
			animateOut(context, contentLayout);
		}
	}

}
