/*
 * Fetches the current user's red packets from the server and shows them in three lists: usable,
 * unusable and overdue. onCreate takes the user id and JSON helper from the application object,
 * then init finds the views, sends the request and wires the back button. The HTTP callback parses
 * the response's "data" object into the three lists and passes them to myHandler as serialized
 * byte arrays. The handler shows each non-empty list through its own RedAdapter; an empty reply or
 * one without "data" shows the empty-state text instead.
 */
package com.tordero.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.ReUI.MyListView;
import com.tordero.adapter.RedAdapter;
import com.tordero.data.RedBagVo;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.tordero.util.ArrayUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RedBagActivity extends Activity implements View.OnClickListener {

	/**
	 * Each list shows one category from the response: enable from "redPacketEnable", disable from
	 * "redPacketDisable", over from "redPacketOverdue".
	 */
	private MyListView enableListView, disableListView, overListView;
	private LinearLayout backContainer;
	private String userId;
	private JsonUtils jsonUtils;
	private TextView nullTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_red_bag);
		// userId and jsonUtils must be set before init(), because getRedBags sends userId and the
		// callback parses with jsonUtils.
		TordeRoApplication sa = TordeRoApplication.getInstance();
		userId = sa.getUser_2().getUserId();
		jsonUtils = sa.getJsonUtils();
		init();
	}

	/**
	 * Views are found before the request is sent, because the catch in initData calls
	 * hideListView, which needs every list and nullTxt to be bound.
	 */
	private void init() {
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		TextView titleTxt = (TextView) findViewById(R.id.txt_title);
		LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
		menuContainer.setVisibility(View.INVISIBLE);
		titleTxt.setText("我的红包");
		backContainer = (LinearLayout) findViewById(R.id.details_back);
		disableListView = (MyListView) findViewById(R.id.disable_list_view);
		enableListView = (MyListView) findViewById(R.id.enable_list_view);
		overListView = (MyListView) findViewById(R.id.over_list_view);
		nullTxt = (TextView) findViewById(R.id.txt_null);
	}

	/**
	 * Only exceptions thrown while building or sending the request are caught here; a failure then
	 * shows the empty state right away.
	 */
	private void initData() {
		try {
			getRedBags();
		} catch (Exception e) {
			hideListView();
			e.printStackTrace();
		}
	}

	/**
	 * The empty state hides all three lists and shows nullTxt; myHandler uses it for message 1.
	 */
	private void hideListView() {
		nullTxt.setVisibility(View.VISIBLE);
		enableListView.setVisibility(View.GONE);
		disableListView.setVisibility(View.GONE);
		overListView.setVisibility(View.GONE);
	}

	private void initEvent() {
		backContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_back:
			finish();
			overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key, so even after a back press finishes the activity, the event
		// is reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
		}
		return false;
	}

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest httpRequest, String responseDataStr) {
			try {
				// An empty body and a body without "data" both post message 1, which shows the
				// empty state.
				if (!responseDataStr.equals("")) {
					JSONObject jsonObject = new JSONObject(responseDataStr);
					if (jsonObject.has("data")) {
						JSONObject data = jsonObject.getJSONObject("data");
						List<RedBagVo> disableRedBagVoList = new ArrayList<RedBagVo>();
						List<RedBagVo> overRedBagVoList = new ArrayList<RedBagVo>();
						List<RedBagVo> enableRedBagVoList = new ArrayList<RedBagVo>();
						if (data.has("redPacketDisable")) {
							// Each category is read by key from the whole "data" JSON string, so a
							// key that is absent leaves its list empty.
							RedBagVo[] redBagVos = jsonUtils.fromJSON("redPacketDisable",
									data.toString(), RedBagVo[].class);
							// A null or zero-length array keeps the empty list made above, so the
							// bundle always carries three lists, never null.
							if (redBagVos != null && redBagVos.length > 0) {
								disableRedBagVoList = ArrayUtils.arrayToList(redBagVos);
							}
						}
						if (data.has("redPacketOverdue")) {
							RedBagVo[] overRedBagVos = jsonUtils.fromJSON("redPacketOverdue",
									data.toString(), RedBagVo[].class);
							if (overRedBagVos != null && overRedBagVos.length > 0) {
								overRedBagVoList = ArrayUtils.arrayToList(overRedBagVos);
							}
						}
						if (data.has("redPacketEnable")) {
							RedBagVo[] enadbleRedBagVos = jsonUtils.fromJSON("redPacketEnable",
									data.toString(), RedBagVo[].class);
							if (enadbleRedBagVos != null && enadbleRedBagVos.length > 0) {
								enableRedBagVoList = ArrayUtils.arrayToList(enadbleRedBagVos);
							}
						}
						// Message 2 carries the lists as byte arrays in a Bundle; handleMessage
						// restores them under the same three keys.
						Message msg = new Message();
						msg.what = 2;
						Bundle bundle = new Bundle();
						bundle.putByteArray("disableRedBagVoList", SerializeToFlatByte
								.serializeToByte(disableRedBagVoList));
						bundle.putByteArray("enableRedBagVoList", SerializeToFlatByte
								.serializeToByte(enableRedBagVoList));
						bundle.putByteArray("overRedBagVoList", SerializeToFlatByte
								.serializeToByte(overRedBagVoList));
						msg.setData(bundle);
						myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 1;
					myHandler.sendMessage(msg);
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onResponseError(HttpRequest httpRequest, int resultCode) {

		}

		@Override
		public void onResponseSuccess(HttpRequest HttpRequest, InputStream inputStream,
				long total_len) {

		}

	};

	/**
	 * Created as a field while the activity is built, so its messages are handled on the
	 * activity's thread, where the views can be changed.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				hideListView();
				break;
			case 2:
				Bundle bundle = msg.getData();
				// Each byte array is turned back into the list serialized in onResponseSuccess.
				List<RedBagVo> disableRedBagVoList = (List<RedBagVo>) SerializeToFlatByte
						.restoreObject(bundle.getByteArray("disableRedBagVoList"));
				List<RedBagVo> enableRedBagVoList = (List<RedBagVo>) SerializeToFlatByte
						.restoreObject(bundle.getByteArray("enableRedBagVoList"));
				List<RedBagVo> overRedBagVoList = (List<RedBagVo>) SerializeToFlatByte
						.restoreObject(bundle.getByteArray("overRedBagVoList"));
				// Starts from the empty state for the usable list. Each non-empty category then
				// turns its list visible and hides nullTxt. For example, with 0 usable, 0 unusable
				// and 2 overdue packets, only the overdue list is shown.
				enableListView.setVisibility(View.GONE);
				nullTxt.setVisibility(View.VISIBLE);
				if (enableRedBagVoList != null && enableRedBagVoList.size() > 0) {
					enableListView.setVisibility(View.VISIBLE);
					nullTxt.setVisibility(View.GONE);
					RedAdapter redAdapter = new RedAdapter(RedBagActivity.this, enableRedBagVoList);
					enableListView.setAdapter(redAdapter);
				}
				if (disableRedBagVoList != null && disableRedBagVoList.size() > 0) {
					disableListView.setVisibility(View.VISIBLE);
					nullTxt.setVisibility(View.GONE);
					RedAdapter disableRedAdapter = new RedAdapter(RedBagActivity.this,
							disableRedBagVoList);
					disableListView.setAdapter(disableRedAdapter);
				}
				if (overRedBagVoList != null && overRedBagVoList.size() > 0) {
					overListView.setVisibility(View.VISIBLE);
					nullTxt.setVisibility(View.GONE);
					RedAdapter overRedAdapter = new RedAdapter(RedBagActivity.this, overRedBagVoList);
					overListView.setAdapter(overRedAdapter);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the red-packet request for userId and sends it through HttpRun; the reply arrives in
	 * mOnHttpRunCallBack.
	 */
	private void getRedBags() {
		Protocal protocal = Protocal.getInstance(this);
		HttpRequest _HttpRequest = protocal.redPackets(userId);
		HttpRun _HttpRun = new HttpRun(this, mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and resume here pair with the page end and pause in onPause, so the analytics
		// count the time this screen is in front.
		MobclickAgent.onPageStart(RedBagActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(RedBagActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
