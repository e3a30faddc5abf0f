/*
 * Shows a bottom panel with a wheel of five refund reasons and passes the chosen reason to a
 * TextCallback on confirm. It inflates the same layout and ids as the bank picker, with each
 * instance getting its own view tree. It repeats that class's build order: inflate and attach,
 * bind listeners, then load the wheel.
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

public class RefundReasonPicker extends SearchListHelper implements View.OnClickListener, OnWheelChangedListener {

	private LayoutInflater inflater;
	private ViewGroup parent;
	private View rootView;
	private LinearLayout contentLayout;

	private TextView confirmButton;
	private View emptyView;
	private WheelView wheelView;

	private String selectedItem;
	private String[] items = new String[] { "商品质量问题", "发错", "不喜欢/不合适", "拍错", "其他" };

	private Context context;
	private TextCallback listener;

	public RefundReasonPicker(Context context, LayoutInflater inflater, ViewGroup parent, TextCallback listener) {
		this.context = context;
		this.inflater = inflater;
		this.parent = parent;
		this.listener = listener;

		initViews();
		bindListeners();
		setupWheel();
	}

	private void initViews() {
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
		// Six visible rows hold five reasons; as in the payment picker, selectedItem is not seeded
		// here and remains null until the wheel changes.
		wheelView.setVisibleItems(6);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int idx = wheel.getCurrentItem();
		selectedItem = items[idx];
	}

	@Override
	public void onClick(View v) {
		// Ids are matched only against this instance's inflated views, since listeners were set on
		// them alone; a tap on empty_view closes without a result.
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

	/**
	 * bringToFront raises the panel above its siblings in parent before it becomes visible and
	 * animates in.
	 */
	public void show() {
		rootView.bringToFront();
		rootView.setVisibility(View.VISIBLE);
		animateIn(context, contentLayout);
	}

	public void hide() {
		if (rootView.getVisibility() == View.VISIBLE) {
			rootView.setVisibility(View.GONE);
			animateOut(context, contentLayout);
		}
	}

}
