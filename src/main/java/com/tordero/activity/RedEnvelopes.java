/*
 * Shows the logged-in user's red packets in a grid. onCreateView checks the application's user: if
 * isSucess is "1", modle() requests the list; otherwise message 0 opens LodingActivity and
 * finishes the host activity. The response callback turns "data.redPacketMapList" into CardData
 * objects in mlist and posts message 2, which either creates the adapter or refreshes it. An empty
 * response body posts message 1, which shows a "no red packets" dialog.
 */
package com.tordero.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.tordero.R;
import com.tordero.adapter.RedAdapter;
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

public class RedEnvelopes extends Fragment {
	// 请求回调对象
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest _HttpRequest,
				InputStream mInputSream, long result) {

		}

		@Override
		public void onResponseError(HttpRequest _HttpRequest, int _Http_Error) {

		}

		@Override
		public void onResponseSuccess(HttpRequest _HttpRequest, String mData) {
			try {
				// A non-empty body without "data.redPacketMapList" sends no message, so the grid
				// keeps whatever it showed before.
				if(!mData.equals("")){
					// A new list replaces mlist on each response. The handler then passes it to
					// the adapter.
					mlist = new ArrayList<CardData>();
					JSONObject json = new JSONObject(mData);
					if (json.has("data")
							&& json.getJSONObject("data").has("redPacketMapList")) {
						JSONArray jsonArray = json.getJSONObject("data")
								.getJSONArray("redPacketMapList");
						for (int i = 0; i < jsonArray.length(); i++) {
							CardData cardData = new CardData();
							JSONObject jsonObject = (JSONObject) jsonArray
									.opt(i);
							// Keys missing from an entry leave that CardData field unset. Any
							// exception thrown during parsing drops the whole response silently.
							if (jsonObject.has("startTime"))
								cardData.setStartTime(jsonObject
										.getString("startTime"));
							if (jsonObject.has("id"))
								cardData.setId(jsonObject.getString("id"));
							if (jsonObject.has("source"))
								cardData.setSource(jsonObject
										.getString("source"));
							if (jsonObject.has("exchangeRate"))
								cardData.setExchangeRate(jsonObject
										.getString("exchangeRate"));
							if (jsonObject.has("name"))
								cardData.setName(jsonObject.getString("name"));
							if (jsonObject.has("discountPrice"))
								cardData.setDiscountPrice(jsonObject
										.getString("discountPrice"));
							if (jsonObject.has("endTime"))
								cardData.setEndTime(jsonObject
										.getString("endTime"));
							mlist.add(cardData);
						}
						Message msg = new Message();
						msg.what = 2;
						myHandler.sendMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Written by the network callback and read by myHandler's case 2.
	 */
	private List<CardData> mlist;
	private Context context;
	
	private RedAdapter mredAdaprter;

	private GridView mGridView;
	/**
	 * 显示红包
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
			context = container.getContext();
	         super.onActivityCreated(savedInstanceState);
	         FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
	                FrameLayout.LayoutParams.MATCH_PARENT,
	                FrameLayout.LayoutParams.MATCH_PARENT);
	         View v = inflater.inflate(R.layout.red_bag, container,false);
	         mGridView = (GridView) v.findViewById(R.id.red_grid);
	         // When the view is recreated, an existing adapter is reattached, so the previous list
	         // shows until the new response arrives.
	         if (mredAdaprter != null) {
	         	mGridView.setAdapter(mredAdaprter);
	         }
	         	sja = ((TordeRoApplication) getActivity().getApplicationContext());
				 // Only a user whose isSucess is "1" triggers the request. A null user or any
				 // other value sends the visitor to the login screen instead.
				 if (sja.getUser_2()!=null&&sja.getUser_2().isSucess.equals("1")) {
						modle();
					}else {
						Message msg = new Message();
						msg.what = 0;
						myHandler.sendMessage(msg);
					}
	 
	         return v;
	}

	TordeRoApplication sja;

	private void modle() {
		
		Protocal protocal = Protocal
				.getInstance(getActivity());
		HttpRequest _HttpRequest = protocal.RedPackets(sja.getUser_2().userId);
		HttpRun _HttpRun = new HttpRun(getActivity(),
				mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}


	
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages that arrive after the fragment has been detached are dropped, because every
			// case needs getActivity().
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 0:
				Intent i = new Intent(getActivity(),LodingActivity.class);
				startActivity(i);
				getActivity().finish();
				
				break;
			case 1:
				Dialog();
				break;
			case 2:
				// The first result creates the adapter. Later results swap in the new list and
				// notify it to redraw.
				if (mredAdaprter==null) {
					mredAdaprter = new RedAdapter(
							context, mlist);
					mGridView.setAdapter(mredAdaprter);
				}else {
					mredAdaprter.setData(mlist);
					mredAdaprter.notifyDataSetChanged();
				}
			}
		}
	};
	
	/**
	 * 弹出的点击层次
	 */

	private void Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); 
		builder.setTitle("警告").setIcon(R.drawable.ic_launcher)
				.setMessage("你没有红包");
		// The button's listener is empty, so tapping it only closes the dialog, which AlertDialog
		// does by default.
		builder.setPositiveButton("返回",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						

					}
				});
		builder.show();
	}
}
