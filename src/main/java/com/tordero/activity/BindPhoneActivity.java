/*
 * Binds a phone number to the signed-in user in two steps: requesting an SMS code, then submitting
 * the number with that code. The get-code button validates the number and sends request 25. A
 * successful reply stores the returned code in smsCode and starts a Timer that posts what 100 to
 * handler every second to drive a countdown on the button. The bind button checks the typed code
 * against smsCode locally before sending request 17, and a success reply updates the stored user
 * and preferences and closes the screen.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.UserData;
import com.tordero.protocal.Protocal;
import com.tordero.util.RegularUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 * @desc 绑定手机
 **/
public class BindPhoneActivity extends Activity implements View.OnClickListener {

	/** 手机号码 */
	private EditText phoneEt;
	/** 验证码 */
	private EditText vcCodeEt;
	/** 验证码 */
	private String smsCode = "";
	/** 提示加载动画 */
	private ProgressBar pbLodingBar;
	/** 倒计时60s */
	private int count = 60;
	/** 获取手机验证码 */
	private Button getPhoneCodeBtn;
	/** 定时器 */
	private Timer timer;
	/**上下文*/
	private Context context;
	
	/**
	 * Application singleton used for the current user and for writing preferences after a bind.
	 */
	private TordeRoApplication sa;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		sa = TordeRoApplication.getInstance();
		context = getApplicationContext();
		init();
	}

	private void init() {
		initView();
		initEvent();
	}

	private void initView() {
		phoneEt = (EditText) findViewById(R.id.et_phone);
		vcCodeEt = (EditText) findViewById(R.id.et_vc_code);
		getPhoneCodeBtn = (Button) findViewById(R.id.btn_get_phone_code);
		pbLodingBar = (ProgressBar) findViewById(R.id.pb_loding);
	};

	private void initEvent() {
		LinearLayout backContainer = (LinearLayout) this
				.findViewById(R.id.back_container);
		Button bindBtn = (Button) this.findViewById(R.id.btn_bind);
		Button unBindBtn = (Button) this.findViewById(R.id.btn_unbind);

		backContainer.setOnClickListener(this);
		bindBtn.setOnClickListener(this);
		unBindBtn.setOnClickListener(this);
		getPhoneCodeBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_container:
			back();
			this.overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
			break;
		// 获取手机验证码
		case R.id.btn_get_phone_code:
			// Progress is shown only after the number passes validation; the next handler message
			// hides it, including a timer tick.
			if (checkPhone()) {
				showProgress(true);
				getMsgCode();
			}
			break;
		// 绑定
		case R.id.btn_bind:
			// The checks run in order and checkCode is skipped when the phone check fails, so only
			// one toast appears.
			if (checkPhone() && checkCode()) {
				showProgress(true);
				bindPhone();
			}
			break;
		case R.id.btn_unbind:
			back();
			this.overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示或者隐藏进度指示器
	 * */
	private void showProgress(boolean show) {
		if (show) {
			pbLodingBar.setVisibility(ProgressBar.VISIBLE);
		} else {
			pbLodingBar.setVisibility(ProgressBar.INVISIBLE);
		}
	}

	/**
	 * check验证码
	 * */
	private boolean checkCode() {
		boolean result = false;
		if (vcCodeEt.getText().length() > 0) {
			// The typed code is compared to the one the server returned, so before any code is
			// fetched smsCode is empty and every non-empty entry is rejected.
			if (smsCode.equals(vcCodeEt.getText().toString())) {
				result = true;
			} else {
				Toast.makeText(context, "请输入正确的验证码", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "请输入验证码", Toast.LENGTH_SHORT).show();
		}
		return result;
	}

	/**
	 * check手机号码
	 * */
	private boolean checkPhone() {
		if (RegularUtils.checkBindPhone(context, phoneEt.getText()
				.toString())) {
			return true;
		}
		return false;
	}

	/**
	 * 返回
	 * */
	private void back() {
		this.finish();
		this.overridePendingTransition(R.anim.push_left_in_new,
				R.anim.push_left_out_new);
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, including each countdown tick, hides the progress indicator.
			showProgress(false);
			switch (msg.what) {
			case 100:
				// The first tick arrives at once with count 60 and shows 60s, and each later tick
				// shows one less. When a tick sees 0, the button is re-enabled, the timer is
				// cancelled and count is set to 61, which the decrement below turns back into 60
				// for the next request.
				if (count > 60 || count <= 0) {
					getPhoneCodeBtn.setEnabled(true);
					getPhoneCodeBtn.setText("重新获取");
					timer.cancel();
					count = 61;
				} else {
					getPhoneCodeBtn.setText(count + "s");
					getPhoneCodeBtn.setEnabled(false);
				}
				count--;
				break;
			case 1:
				if (msg.obj != null)
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
				// On success the entered number is saved into the in-memory user and into
				// preferences under tel before the screen closes.
				UserData userData = sa.getUser_2();
				userData.setTel(phoneEt.getText().toString());
				sa.setUser(userData);
				sa.writePreferences("tel", phoneEt.getText().toString());
				finish();
				overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
				break;
			case 4:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
				.show();
				break;
			default:
				break;
			}
		}
	};

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest request, String retValue) {
			// Request 25 is the SMS code fetch and 17 is the bind; other ids are ignored.
			switch (request.getRequestId()) {
			// 获取验证码
			case 25:
				if (retValue != null) {
					JSONObject json;
					try {
						json = new JSONObject(retValue);
						if (json.has("isSuccess")) {
							String isSuccess = json.getString("isSuccess");
							String messsage = json.getString("msg");
							if (isSuccess.equals("1")) {
								if (json.has("data")) {
									JSONObject dataObject = json
											.getJSONObject("data");
									if (dataObject.has("SMSCode")) {
										// The code from the reply is kept for the local check in
										// checkCode and is sent again with the bind request.
										smsCode = dataObject.getString("SMSCode");
										// A new timer is created for each successful code fetch; a
										// delay of 0 and a period of 1000 ms give one tick per
										// second, starting immediately.
										timer = new Timer();
										timer.schedule(new TimerTask() {
											public void run() {
												handler.sendEmptyMessage(100);
											}
										}, 0, 1000);
									}
								}
							} else {
								// A failed fetch shows the server's msg as a what 1 toast.
								Message msg = new Message();
								msg.obj = messsage;
								msg.what = 1;
								handler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
					}
				}
				break;
			// 绑定手机
			case 17:
				try {
					JSONObject json = new JSONObject(retValue);
					Message message = new Message();
					// msg is attached when present; isSuccess 0 shows it as a toast, 1 completes
					// the bind, and any other value sends no message.
					if (json.has("msg")) {
						String messsage = json.getString("msg");
						message.obj = messsage;
					}
					if (json.has("isSuccess")) {
						String isSuccess = json.getString("isSuccess");
						if (isSuccess.equals("0")) {
							message.what = 1;
							handler.sendMessage(message);
						} else if ("1".equals(isSuccess)) {
							message.what = 2;
							handler.sendMessage(message);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void onResponseSuccess(HttpRequest request, InputStream is,
				long totalSize) {
		}

		@Override
		public void onResponseError(HttpRequest request, int error) {
		}

	};

	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no more ticks post to the handler after the activity is
		// destroyed.
		if (timer != null)
			timer.cancel();
	}

	/**
	 * 获取手机验证码
	 * */
	private void getMsgCode() {
		Protocal protocal = Protocal.getInstance(context);
		HttpRequest request = protocal
				.getSMSCheckCode(phoneEt.getText().toString());
		HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
		httpRun.sendRequest(request);
	}

	/**
	 * 绑定手机号码
	 * */
	private void bindPhone() {
		Protocal protocal = Protocal.getInstance(context);
		// Sends the stored server code rather than the typed one; checkCode has already required
		// the two to match.
		HttpRequest request = protocal.bindMobile(phoneEt.getText()
				.toString(), sa.getUser_2().getUserId(), smsCode);
		HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
		httpRun.sendRequest(request);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Analytics page start and end both use the class's simple name, so the two calls match.
		MobclickAgent.onPageStart(BindPhoneActivity.class.getSimpleName()); // 统计页面
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(BindPhoneActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
