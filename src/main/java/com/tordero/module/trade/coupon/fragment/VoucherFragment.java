/*
 * Shows a read-only voucher list for one of three types passed to the constructor, or a tip text
 * when the list is null or empty. Types 2 and 3 get a header row with a fixed notice above the
 * list, and type 1 gets none.
 */
package com.tordero.module.trade.coupon.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.app.AppContextHolder;
import com.tordero.base.BaseFragment;
import com.tordero.module.trade.coupon.adapter.VoucherAdapter;
import com.tordero.module.trade.entities.RedBagVo;

import java.util.List;

@SuppressLint("ValidFragment")
public class VoucherFragment extends BaseFragment {
	private LayoutInflater inflater;
	private ListView listView;
	private TextView tipView;
	private List<RedBagVo> vouchers;
	private int voucherType;
	
	/**
	 * The arguments are kept only in fields, so an instance made with the empty constructor has a
	 * null list and type 0 and shows the tip with no text.
	 */
	public VoucherFragment(List<RedBagVo> vouchers, int voucherType) {
		this.vouchers = vouchers;
		this.voucherType = voucherType;
	}

	public VoucherFragment() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View view = inflater.inflate(R.layout.fragment_voucher_view, container, false);
		listView = (ListView) view.findViewById(R.id.lv_voucher);
		tipView = (TextView) view.findViewById(R.id.txt_tip);
		// The header is added here, before onViewCreated sets the adapter, and it is added even
		// when the list turns out to be empty.
		if(2 == voucherType || 3 == voucherType){
			View headView = inflater.inflate(R.layout.voucher_head_item, null);
			TextView headInfo = (TextView)headView.findViewById(R.id.txt_head_info);
			if(2 == voucherType){
				headInfo.setText("以下是近30天内已使用的优惠券");
			}else{
				headInfo.setText("以下是近30天内已过期的优惠券");
			}
			listView.addHeaderView(headView);
		}
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Only a non-empty list gets an adapter; any type other than 1, 2 or 3 shows the tip with
		// no text.
		if(vouchers != null && vouchers.size() > 0){
			VoucherAdapter adapter = new VoucherAdapter(AppContextHolder.appContext, vouchers);
			listView.setAdapter(adapter);
		}else{
			tipView.setVisibility(View.VISIBLE);
			if(1 == voucherType){
				tipView.setText("没有未使用的优惠券哦~");
			}else if(2 == voucherType){
				tipView.setText("没有已使用的优惠券哦~");
			}else if(3 == voucherType){
				tipView.setText("没有已过期的优惠券哦~");
			}
		}
	}
}
