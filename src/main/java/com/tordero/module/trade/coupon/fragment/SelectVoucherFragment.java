/*
 * Shows a single-choice list of vouchers and reports the chosen voucher to the host activity. The
 * list and a type come through the constructor. Any type other than 2 allows choosing, while type
 * 2 disables the list and hides the confirm button. Tapping a row toggles that voucher's isSelect
 * flag, clears every other flag and redraws through the shared adapter. The confirm button then
 * passes the current choice, which may be null, to the activity that onAttach cast to
 * OnVoucherSelectedListener.
 */
package com.tordero.module.trade.coupon.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.app.AppContextHolder;
import com.tordero.base.BaseFragment;
import com.tordero.module.trade.coupon.adapter.SelectVoucherAdapter;
import com.tordero.module.trade.entities.RedBagVo;

import java.util.List;

@SuppressLint("ValidFragment")
public class SelectVoucherFragment extends BaseFragment {
	private ListView listView;
	private TextView tipView;
	private TextView sureButton;
	private List<RedBagVo> vouchers;
	private int voucherType;
	private SelectVoucherAdapter adapter;
	private RedBagVo selectedVoucher;
	private OnVoucherSelectedListener listener;
	
	/**
	 * The arguments live only in fields, so an instance made with the empty constructor has a null
	 * list and type 0 and takes the empty branch in onViewCreated.
	 */
	public SelectVoucherFragment(List<RedBagVo> vouchers, int voucherType) {
		this.vouchers = vouchers;
		this.voucherType = voucherType;
	}

	public SelectVoucherFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.select_fragment_voucher_view, container, false);
		listView = (ListView) view.findViewById(R.id.lv_voucher);
		tipView = (TextView) view.findViewById(R.id.txt_tip);
		sureButton = (TextView) view.findViewById(R.id.txt_sure);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// An adapter is created only for a non-empty list; otherwise the confirm button is hidden
		// and a tip chosen by type is shown, and any type other than 1 or 2 leaves the tip without
		// text.
		if(vouchers != null && vouchers.size() > 0){
			adapter = new SelectVoucherAdapter(AppContextHolder.appContext, vouchers, voucherType);
			listView.setAdapter(adapter);
		}else{
			sureButton.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			if(1 == voucherType){
				tipView.setText("没有可用的优惠券哦~");
			}else if(2 == voucherType){
				tipView.setText("没有不可用的优惠券哦~");
			}
		}
		// Type 2 rows are display-only: disabling the list stops item clicks, and the button is
		// hidden even when rows exist.
		if(2 == voucherType){
			listView.setEnabled(false);
			sureButton.setVisibility(View.GONE);
		}
		// Listeners are bound even when no adapter was set; an empty list simply produces no item
		// clicks.
		bindListeners();
	}
	
	private void bindListeners(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every tap enables and recolours the button before the toggle below decides
				// whether anything stays selected.
				sureButton.setEnabled(true);
				sureButton.setBackgroundResource(R.color.voucher_violet);
				// The loop toggles: clicking the already-selected voucher clears every selection
				// and selectedVoucher, though the button stays enabled.
				selectedVoucher = vouchers.get(position);
				if(selectedVoucher != null){
					// Every item needs a non-null id, because equals is called on it. Example:
					// with A selected, tapping B sets B true and A false; tapping B again sets B
					// false, because its flag was already true.
					for(RedBagVo vo : vouchers){
						if(!vo.isSelect && vo.id.equals(selectedVoucher.id)){
							vo.isSelect = true;
						}else{
							vo.isSelect = false;
						}
					}
					// A flag left false means this tap deselected the voucher, so the current
					// choice is dropped.
					if(!selectedVoucher.isSelect){
						selectedVoucher = null;
					}
					adapter.notifyDataSetChanged();
				}
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the selected voucher, which may be null.
				listener.onVoucherSelected(selectedVoucher);
			}
		});
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnVoucherSelectedListener; a failed cast is
			// rethrown as a ClassCastException whose message includes the activity's text.
			listener = (OnVoucherSelectedListener) activity;
		} catch (Exception e) {
			throw new ClassCastException(activity.toString() + "must implement OnButton2ClickListener");
		}
	}
	
	/**
	 * Implemented by the host activity; it receives the chosen voucher when the button is tapped,
	 * or null when nothing is selected.
	 */
	public interface OnVoucherSelectedListener{
		public void onVoucherSelected(RedBagVo selectedVoucher);
	}
}
