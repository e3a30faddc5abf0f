/*
 * Shows a bottom panel with a wheel of twelve fixed bank names and reports the chosen name through
 * a TextCallback. The constructor inflates and attaches the panel, then wires listeners, then
 * loads the wheel. That order matters because the later steps use views found in the first. Wheel
 * changes update selectedItem, and the confirm view hands it to the listener. Both the confirm and
 * empty views close the panel through hide(), while show() and hide() toggle visibility and run
 * the inherited animateIn and animateOut on the content layout.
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

public class BankPicker extends SearchListHelper implements View.OnClickListener, OnWheelChangedListener {

	private LayoutInflater inflater;
	private ViewGroup parent;
	private View rootView;
	private LinearLayout contentLayout;

	private TextView confirmButton;
	private View emptyView;
	private WheelView wheelView;

	private String selectedItem;
	private String[] items = new String[] { "工商银行", "建设银行", "农业银行", "交通银行", "中国银行", "中信银行", "杭州银行", "招商银行", "广发银行", "广大银行", "邮政储蓄", "其他" };

	private Context context;
	private TextCallback listener;

	public BankPicker(Context context, LayoutInflater inflater, ViewGroup parent, TextCallback listener) {
		this.context = context;
		this.inflater = inflater;
		this.parent = parent;
		this.listener = listener;

		initViews();
		bindListeners();
		setupWheel();
	}

	private void initViews() {
		// The panel is inflated with no root and added to parent at once, so it sits in the parent
		// from construction and only its visibility decides whether it is seen.
		rootView = inflater.inflate(R.layout.activity_tuihuoresonwheel, null);

		wheelView = (WheelView) rootView.findViewById(R.id.wv_reason);
		confirmButton = (TextView) rootView.findViewById(R.id.txt_confirm);
		emptyView = rootView.findViewById(R.id.empty_view);
		contentLayout = (LinearLayout) rootView.findViewById(R.id.content_bottom);

		parent.addView(rootView);
	}

	private void bindListeners() {
		wheelView.addChangingListener(this);
		confirmButton.setOnClickListener(this);
		emptyView.setOnClickListener(this);
	}

	private void setupWheel() {
		wheelView.setViewAdapter(new ArrayWheelAdapter<String>(context, items));
		wheelView.setVisibleItems(7);
		selectedItem = items[wheelView.getCurrentItem()];
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The current wheel index maps straight into items. selectedItem starts at the initially
		// shown item, so confirming before any change sends that item.
		int idx = wheel.getCurrentItem();
		selectedItem = items[idx];
	}

	@Override
	public void onClick(View v) {
		// Views other than empty_view and txt_confirm fall to default and do nothing; a tap on the
		// empty view closes the panel without calling the listener.
		switch (v.getId()) {
		case R.id.empty_view:
			hide();
			break;
		case R.id.txt_confirm:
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
	 * Acting only while visible means repeated hide calls run the exit animation just once.
	 */
	public void hide() {
		if (rootView.getVisibility() == View.VISIBLE) {
			rootView.setVisibility(View.GONE);
			animateOut(context, contentLayout);
		}
	}

}
