/*
 * Lets the user choose how many points to spend, checks the entry against the points still free,
 * and hands the choice back to the calling screen. The caller's extras supply the starting
 * selection and the points already committed. The account balance arrives later, from a user-data
 * request. Its success callback builds userData and posts a message so myHandler can show the
 * remaining balance. Confirming writes the entry into the caller's own extras and finishes with
 * result code 18.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.UserData;
import com.tordero.protocal.Protocal;
import com.tordero.util.ConvertUtils;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

import org.json.JSONObject;

public class UserIntegralActivity extends Activity implements View.OnClickListener {
	private LinearLayout backContainer;
	private TextView pointTxt, confirmTxt, deductMoneyTxt;
	private EditText deductPointEt;
	/**
	 * Points already committed, read from the "AllPoint" extra; every remaining-points figure is
	 * the account balance minus this value.
	 */
	private int Allpoint;
	private String selectPoints;
	/**
	 * Stays null until the user-data response arrives, and only its point value is ever filled.
	 */
	private UserData userData;
	private String userId;
	private int VIPPoint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_integral);

		TordeRoApplication app = TordeRoApplication.getInstance();
		// The user id is read before init() because getVipData, reached through initData, sends it
		// in the request.
		userId = app.getUser_2().getUserId();
		init();
	}

	private void init() {
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		TextView titleTxt = (TextView) findViewById(R.id.txt_title);
		LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
		menuContainer.setVisibility(LinearLayout.INVISIBLE);
		titleTxt.setText("使用积分");

		backContainer = (LinearLayout) findViewById(R.id.details_back);
		confirmTxt = (TextView) findViewById(R.id.txt_sure);
		pointTxt = (TextView) findViewById(R.id.txt_point);
		deductMoneyTxt = (TextView) findViewById(R.id.txt_deduct_money);
		deductPointEt = (EditText) findViewById(R.id.et_deduct_point);
	}

	private void initEvent() {
		backContainer.setOnClickListener(this);
		confirmTxt.setOnClickListener(this);

		deductPointEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// userData is only set once the point request succeeds, so no check runs before
				// that response arrives.
				if (userData != null && ConvertUtils.toInteger(deductPointEt.getText().toString()) > (ConvertUtils.toInteger(userData.getPoint()) - Allpoint)) {
					// For a balance of 1000 and Allpoint 300, 700 points remain, so typing 800
					// shows this toast; the entry itself is left in the field.
					Toast.makeText(UserIntegralActivity.this, "您的积分不足",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The deduction label is refreshed only when the entry fits the remaining points;
				// otherwise it keeps its previous text.
				if (userData != null && ConvertUtils.toInteger(deductPointEt.getText().toString()) <= (ConvertUtils
						.toInteger(userData.getPoint()) - Allpoint)) {
					// Points convert to money at 100 to 1, so an entry of 250 is divided by 100
					// and shows 抵扣2.5元.
					deductMoneyTxt.setText("抵扣"
							+ (ConvertUtils.toDouble(deductPointEt.getText()
									.toString()) / 100) + "元");

				}
			}

		});

	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// getExtras() is used without a null check, so the caller must always start this screen
		// with a bundle.
		selectPoints = bundle.getString("selectPoints");
		Allpoint = ConvertUtils.toInteger(bundle.getString("AllPoint"));
		Log.i("point", "" + Allpoint);
		// A preselected amount gets its deduction label here, because setting the text fires the
		// watcher while userData is still null, and the watcher then skips the label.
		if (!StringUtils.isEmpty(selectPoints)) {
			deductPointEt.setText(selectPoints);
			deductMoneyTxt
					.setText("抵扣"
							+ (ConvertUtils.toDouble(selectPoints) / 100) + "元");
		} else {
			deductPointEt.setText("");
		}
		getVipData();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_back:
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
			break;
		case R.id.txt_sure:
			selectPoints = deductPointEt.getText().toString();
			// This is the same rule as in the watcher, so before userData arrives any entry is
			// accepted.
			if (userData != null && ConvertUtils.toInteger(selectPoints) > (ConvertUtils
					.toInteger(userData.getPoint()) - Allpoint)) {
				Toast.makeText(UserIntegralActivity.this, "您的积分不足",
						Toast.LENGTH_SHORT).show();
			} else {
				// The caller's own intent and extras are reused, so every value it passed travels
				// back unchanged beside the new selectPoints.
				Intent it = getIntent();
				Bundle bundle = it.getExtras();
				bundle.putString("selectPoints", selectPoints);
				it.putExtras(bundle);
				// Result code 18 is what the caller receives along with the updated bundle.
				setResult(18, it);
				finish();
				overridePendingTransition(R.anim.push_left_in_new,
						R.anim.push_left_out_new);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
		}
		// false is returned for every key, back included, after back has already started the
		// finish and its slide animation.
		return false;
	}

	private void getVipData() {

		Protocal pt = Protocal.getInstance(UserIntegralActivity.this);
		HttpRequest hr = pt.getUserData(userId);// 获取用户数据
		HttpRun hrun = new HttpRun(UserIntegralActivity.this,
				mOnHttpRunCallBack);
		hrun.sendRequest(hr);

	}

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest httpRequest, String result) {
			switch (httpRequest.getRequestId()) {
			// Only responses carrying request id 7 are parsed; any other id falls out of the
			// switch untouched.
			case 7:
				if (result != null) {
					try {
						JSONObject jsonObject = new JSONObject(result);

						if (jsonObject.has("data")) {
							// userData is created whenever "data" exists, even if "point" is
							// absent, in which case its point keeps the UserData default.
							userData = new UserData();
							if (jsonObject.getJSONObject("data").has("point")) {
								userData.setPoint(jsonObject
										.getJSONObject("data").getString(
												"point"));
							}

							// The balance label is not touched here; the update goes through
							// myHandler, which was created with the activity.
							Message msg = new Message();
							msg.what = 1;

							myHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}

				}

				break;

			}
		}

		@Override
		public void onResponseSuccess(HttpRequest httpRequest,
				InputStream result, long contentLength) {
		}

		@Override
		public void onResponseError(HttpRequest httpRequest, int errorId) {
		}

	};
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// Shows the same remaining figure the checks use, for example 1000 minus 300
				// displays 700.
				pointTxt.setText(ConvertUtils.toInteger(userData.getPoint())
						- Allpoint + "");
				break;

			}
		}
	};

	public void onResume() {
		super.onResume();
		// Page and session tracking start here and stop in onPause, once for each period the
		// screen is visible.
		MobclickAgent.onPageStart(UserIntegralActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this); 
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(UserIntegralActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
