/*
 * Shows the logged-in user's coupons in a list, or a login prompt when no user is signed in.
 * onCreateView inflates the layout, reattaches any adapter kept from an earlier view, then either
 * sends the coupon request through modle() or posts message 0 to the handler. The HTTP callback
 * parses the response into mlist and posts message 2. The handler then builds or refreshes the
 * VoucherAdapter from that list. mlist is the state shared between the callback and the handler,
 * and the handler only reads it after the callback has filled it and posted message 2.
 */
package com.tordero.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;

import com.tordero.R;
import com.tordero.adapter.VoucherAdapter;
import com.tordero.data.CardData;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Voucher extends Fragment {
	/**
	 * 卡券列表
	 */
	private ListView mListView;
	/**
	 * Survives view recreation while the fragment instance lives; it is created only on the first
	 * message 2 and reused afterwards.
	 */
	private VoucherAdapter voucherAdapter;
	/**
	 * 卡券信息
	 */
	private List<CardData> mlist;
	private Context context;
    TordeRoApplication sja;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = container.getContext();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
		View v = inflater.inflate(R.layout.voucher, container, false);
		// Makes the inflated root fill its parent in both directions, replacing whatever layout
		// params the inflater gave it.
		v.setLayoutParams(params);
		v.setBackgroundColor(Color.parseColor("#f5f5f5"));
		mListView = (ListView) v.findViewById(R.id.Voucherlist);
		// When the view is rebuilt after coupons were already loaded, the old rows show at once,
		// before the new response arrives.
		if (voucherAdapter != null) {
			mListView.setAdapter(voucherAdapter);
		}
		// The cast assumes the application object is a TordeRoApplication; the logged-in user is
		// read from it.
		sja = (TordeRoApplication) getActivity().getApplicationContext();
		// isSucess must equal "1" before the coupon request is sent; a null user or any other
		// value takes the message 0 branch instead, which shows the login prompt.
		if(sja.getUser_2() != null && sja.getUser_2().isSucess.equals("1")){
			modle();
		}else{
			 // The login dialog is reached through the handler rather than called directly, so it
			 // runs when the handler processes the message.
			 Message msg = new Message();  
		     msg.what = 0;  
		     myHandler.sendMessage(msg); 
		}
		
		return v;
	}

	/**
	 * 获取卡券信息
	 */
	private void modle() {
		// Builds the coupon request for the current userId; the response comes back through
		// mOnHttpRunCallBack.
		Protocal protocal = Protocal.getInstance(getActivity());
		HttpRequest httpRequest = protocal.Coupons(sja.getUser_2().userId);
		HttpRun httpRun = new HttpRun(getActivity(), mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest httpRequest, String result) {

			try {

				// An empty body posts message 1. The handler has no case for 1, so the list on
				// screen stays unchanged.
				if (!result.equals("")) {
					// A fresh list is built on each response, so a later refresh never appends to
					// rows from an earlier one.
					mlist = new ArrayList<CardData>();
					
					JSONObject json = new JSONObject(result);
					// If "data" or "couponMapList" is missing, mlist stays empty but message 2 is
					// still posted, so the list is shown with zero rows.
					if (json.has("data") && json.getJSONObject("data").has("couponMapList")) {
						JSONArray jsonArray = json.getJSONObject("data").getJSONArray("couponMapList");

						for (int i = 0; i < jsonArray.length(); i++) {
							CardData mdata = new CardData();
							// Each field is copied only when its key is present; missing keys
							// leave that CardData field at its default.
							JSONObject jsonObject = (JSONObject) jsonArray.opt(i);

							if (jsonObject.has("startTime")) {
								mdata.startTime = jsonObject.getString("startTime");
							}
							if (jsonObject.has("id")) {
								mdata.id = jsonObject.getString("id");
							}
							if (jsonObject.has("source")) {
								mdata.source = jsonObject.getString("source");
							}
							if (jsonObject.has("exchangeRate")) {
								mdata.exchangeRate = jsonObject.getString("exchangeRate");
							}
							if (jsonObject.has("name")) {
								mdata.name = jsonObject.getString("name");
							}
							if (jsonObject.has("discountPrice")) {
								mdata.discountPrice = jsonObject.getString("discountPrice");
							}
							if (jsonObject.has("endTime")) {
								mdata.endTime = jsonObject.getString("endTime");
							}
							if (jsonObject.has("consumptionLimit")) {
								mdata.consumptionLimit = jsonObject.getString("consumptionLimit");
							}
							mlist.add(mdata);
						}
					}
					   // The list is only handed to the adapter inside the handler, never directly
					   // from this callback.
					   Message msg = new Message();  
					   msg.what = 2;  
				       myHandler.sendMessage(msg);  
				} else {
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				}

			} catch (Exception e) {

			}

		}

		// Error responses post no message, so whatever the list showed before stays on screen.
		@Override                                                            
		public void onResponseError(HttpRequest httpRequest, int Errorcode) {

		}

		@Override
		public void onResponseSuccess(HttpRequest httpRequest, InputStream result, long TotleLenght) {

		}

	};

	/**
	 * 刷新卡券列表
	 */
	Handler myHandler = new Handler() {  
	        public void handleMessage(Message msg) {   
	             // Messages that arrive after the fragment has left its activity are dropped,
	             // because the dialog and adapter both need a live activity context.
	             if (getActivity() == null) {
	                 return;
	             }
	             switch (msg.what) { 
	             case 0:
	            	 Dialog_2();
	            	 break;
	             case 2:  
	            	 // First load: create the adapter and attach it. Later loads: swap in the new
	            	 // list and notify, so the ListView redraws without a new adapter.
	            	 if(voucherAdapter==null){
	            		 voucherAdapter = new VoucherAdapter(context, mlist);  
	            		 mListView.setAdapter(voucherAdapter);
	            		 }else{     
		 		     	voucherAdapter.setData(mlist);
		 			    voucherAdapter.notifyDataSetChanged();
		 			 }
	                     break;  
		     } 
    }    
   };  
   /**
    * Builds an alert saying there are no coupons; its only button closes the dialog and does
    * nothing else.
    */
   private void Dialog(){
	   AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
		builder.setTitle("警告").setIcon(R.drawable.ic_launcher).setMessage("你没有卡券");
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {					
			
			}
		});
     builder.show();
   }
   
   /**
    * The login prompt's button opens LodingActivity and finishes the host activity, so pressing
    * back from the login screen does not return here.
    */
   private void Dialog_2(){
	   AlertDialog.Builder builder  = new AlertDialog.Builder(getActivity());
		builder.setTitle("警告").setIcon(R.drawable.icon).setMessage("你没有登录");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {					
			  Intent intent = new Intent(getActivity(),LodingActivity.class);
			  startActivity(intent);
			  getActivity().finish();
			}
		});
    builder.show();
  } 
}
