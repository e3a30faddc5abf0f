/*
 * Runs the sign-up screen: it validates the user name, password and verification code, then
 * registers the account through a chain of HTTP requests. Each request goes through a new HttpRun
 * that reports to the shared mOnHttpRunCallBack, which tells responses apart by request id and
 * forwards parsed results as Messages to mHandler. The handler drives the next step: a user id
 * leads to getUserData, the user record leads to getVipData, and the VIP record leads to
 * switchView, which announces login over EventBus and leaves the screen. A phone-number user name
 * is checked against an SMS code fetched from the server, and any other name against the locally
 * drawn captcha image.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.module.login.view.PassWordButton;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.UserData;
import com.tordero.data.VipData;
import com.tordero.event.IsLoginEvent;
import com.tordero.protocal.Protocal;
import com.tordero.tools.Code;
import com.tordero.util.JsonUtils;
import com.tordero.util.RegularUtils;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener {

	private PassWordButton passWordBtn;
	private EditText passWordEt, userNameEt,vcEt;
	private TextView userNameInfo,passwordInfo,vcInfo;
	private Button registerBtn,getPhoneCodeBtn;
	private ProgressBar pbLodingBar;
	private ImageView vcImg;
	/**
	 * vcCodeStr is the text of the captcha image now on screen, and smsCode is the code returned
	 * with a successful SMS response; isVc compares the input against one of them, and smsCode
	 * stays empty until that response arrives.
	 */
	private String vcCodeStr = "",smsCode="";
	private TordeRoApplication tordeRoApplication;
	private JsonUtils jsonUtils;
	/**
	 * Seconds left in the SMS resend countdown; the message 100 handler counts it down from 60 and
	 * resets it once the timer is cancelled.
	 */
	private int count = 60;//时间
	/**
	 * Its task posts message 100 each second; a new Timer is made for each successful SMS response
	 * and cancelled when the countdown ends.
	 */
	private Timer timer;// 倒计时

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tordeRoApplication = TordeRoApplication.getInstance();
		jsonUtils= tordeRoApplication.getJsonUtils();
		// Paired with unregister in onDestroy; without that call the bus would keep referencing
		// the finished activity.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_tordero_regiest);
		init();
	}

	private void init() {
		initview();
		initEvent();
		initData();
	}

	private void initEvent() {
	}

	private void initData() {
	}

	private void initview() {
		LinearLayout backContainer = (LinearLayout) findViewById(R.id.back_container);
		LinearLayout goLoginContainer = (LinearLayout) findViewById(R.id.to_login_container);
		registerBtn = (Button) findViewById(R.id.btn_register);
		userNameEt = (EditText) findViewById(R.id.et_user_name);
		passWordEt = (EditText) findViewById(R.id.et_password);
		passWordBtn = (PassWordButton) findViewById(R.id.btn_pass_word);
		backContainer.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		userNameInfo = (TextView) findViewById(R.id.txt_user_name_info);
		passwordInfo = (TextView) findViewById(R.id.txt_password_info);
		vcInfo = (TextView) findViewById(R.id.txt_vc_info);
		vcImg = (ImageView) findViewById(R.id.img_vc);
		// The bitmap and its code both come from the Code singleton, so vcCodeStr matches the
		// image shown.
		vcImg.setImageBitmap(Code.getInstance().getBitmap());
		vcCodeStr = Code.getInstance().getCode();
		vcEt = (EditText) findViewById(R.id.et_verification_code);
		getPhoneCodeBtn = (Button) findViewById(R.id.btn_get_phone_code);
		pbLodingBar=(ProgressBar) findViewById(R.id.pb_loding);
		
		vcImg.setOnClickListener(this);
		goLoginContainer.setOnClickListener(this);
		getPhoneCodeBtn.setOnClickListener(this);
		userNameEt.setOnFocusChangeListener(this);
		passWordEt.setOnFocusChangeListener(this);
		vcEt.setOnFocusChangeListener(this);

		passWordBtn.SetOnChangedListener(new PassWordButton.OnChangedListener() {

			// A false state makes the password readable and a true state masks it; either way the
			// selection is put back at the end of the text, so typing continues after the last
			// character.
			public void OnChanged(boolean CheckState) {
				String isChecked = CheckState ? "True" : "False";
				if (isChecked.equals("False")) {
					passWordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					Editable etable = passWordEt.getText();
					Selection.setSelection(etable, etable.length());
				}
				if (isChecked.equals("True")) {
					passWordEt.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = passWordEt.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});

		userNameEt.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// This only hides the error once text exists; an empty field keeps whatever error was
			// last shown.
			public void afterTextChanged(Editable s) {
				if (!StringUtils.isEmpty(userNameEt.getText().toString()))
					userNameInfo.setVisibility(View.INVISIBLE);
			}
		});

	}

	/**
	 * Checks run when a field loses focus, and gaining focus hides the old error for the name and
	 * code fields. For the user name, the server lookup in checkUserName is sent only when the
	 * local format check passes.
	 */
	public void onFocusChange(View v, boolean b) {
		switch (v.getId()) {
		case R.id.et_user_name:
			if (b) {
				userNameEt.setCursorVisible(true);
				userNameInfo.setVisibility(View.INVISIBLE);
			} else {
				userNameEt.setCursorVisible(false);
				if (isUserName()) {
					checkUserName();
				}
			}
			break;
		case R.id.et_password:
			if (b) {
				passWordEt.setCursorVisible(true);
			} else {
				passWordEt.setCursorVisible(false);
				isPassword();
			}
			break;
		case R.id.et_verification_code:
			if (b) {
				vcEt.setCursorVisible(true);
				vcInfo.setVisibility(View.INVISIBLE);
			} else {
				vcEt.setCursorVisible(false);
				isVc();
			}
			break;
		}
	}

	/**
	 * 验证用户名
	 */
	private boolean isUserName() {
		// An empty name is checked too, so it can't pass to the register request.
		String username = userNameEt.getText().toString();
		// A valid email or phone passes without the name rule; only otherwise does checkName run,
		// and its exception message becomes the shown error. The SMS code button is enabled or
		// disabled to match the result.
		if (!RegularUtils.checkEmail(this, username)
				&& !RegularUtils.checkPhone(this, username)) {
			try {
				RegularUtils.checkName(this, username);
			} catch (Exception e) {
				userNameInfo.setVisibility(View.VISIBLE);
				userNameInfo.setText(e.getMessage());
				getPhoneCodeBtn.setEnabled(false);
				return false;
			}
		}
		getPhoneCodeBtn.setEnabled(true);
		return true;
	}

	/**
	 * 验证密码
	 */
	private boolean isPassword() {
		// An empty password is checked too, so it can't pass to the register request.
		String password = passWordEt.getText().toString();
		try {
			RegularUtils.checkPassword(this, password);
		} catch (Exception e) {
			passwordInfo.setVisibility(View.VISIBLE);
			passwordInfo.setText(e.getMessage());
			return false;
		}
		passwordInfo.setVisibility(View.INVISIBLE);
		return true;
	}

	/**
	 * 验证码
	 */
	private boolean isVc() {
		// Empty input fails first, so an empty smsCode or captcha string can never match. A
		// phone-number user name is compared with the server SMS code and any other name with the
		// captcha text; equals makes the match case-sensitive, so abcd typed against ABCD fails.
		if (vcEt.getText().length() > 0) {
			if (!RegularUtils.checkPhone(this, userNameEt.getText().toString())) {
				if (!vcCodeStr.equals(vcEt.getText().toString())) {
					vcInfo.setVisibility(View.VISIBLE);
					vcInfo.setText("验证码有误");
					return false;
				}
			}else{
				if (!smsCode.equals(vcEt.getText().toString())) {
					vcInfo.setVisibility(View.VISIBLE);
					vcInfo.setText("验证码有误");
					return false;
				}
			}
		} else {
			vcInfo.setVisibility(View.VISIBLE);
			vcInfo.setText("验证码不能为空");
			return false;
		}
		vcInfo.setVisibility(View.INVISIBLE);
		return true;

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_container:
			finish();
			this.overridePendingTransition(R.anim.push_left_in_new,R.anim.push_left_out_new);
			break;
		case R.id.btn_get_phone_code:
			getSMSCheckCode();
			break;
		case R.id.img_vc:
			// Reloads the image and the string isVc compares against, in the same order as
			// initview.
			vcImg.setImageBitmap(Code.getInstance().getBitmap());
			vcCodeStr=Code.getInstance().getCode();
			break;
		case R.id.btn_register:
			// The && chain stops at the first failing check, so only that field's error is shown
			// and later fields are not checked on this click.
			if (isUserName() && isPassword() && isVc()) {
				pbLodingBar.setVisibility(View.VISIBLE);
				//统计注册
				MobclickAgent.onEvent(this, "Register");
				StatService.trackCustomEvent(this, "register", "");
				register();
				
			}
			break;
		case R.id.to_login_container:
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
			this.overridePendingTransition(R.anim.push_right_in_new,R.anim.push_right_out_new);
		}
	}

	private void register() {
		// Values are trimmed here, while isUserName and isPassword checked the untrimmed text.
		String username = userNameEt.getText().toString().trim();
		String password = passWordEt.getText().toString().trim();
		HttpRequest _HttpRequest = Protocal.getInstance(this).register(username, password);
		// Each request gets its own HttpRun, but all of them share mOnHttpRunCallBack, which
		// routes the reply by request id.
		HttpRun _HttpRun = new HttpRun(this,mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}
	
	private void checkUserName(){
		String userName = userNameEt.getText().toString();
		// Sent with the raw field text, unlike register, which trims it.
		HttpRequest _HttpRequest = Protocal.getInstance(this).getByStr(userName);
		HttpRun _HttpRun = new HttpRun(this,mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}
	//获取短信验证码
	private void getSMSCheckCode(){
		// The field text is sent as it stands. The button is enabled only after isUserName passes,
		// which also accepts emails and plain names, and bindMobile hides the button when the name
		// is not a phone number.
		String phoneNo = userNameEt.getText().toString();
		HttpRequest _HttpRequest = Protocal.getInstance(this).getSMSCheckCode(phoneNo);
		HttpRun _HttpRun = new HttpRun(this,mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		// Parses each response and hands the results to mHandler by message code, so widget
		// updates happen in handleMessage. JSON errors are caught; apart from case 6, which prints
		// the stack trace, they are dropped silently, and the progress bar is left as it was.
		public void onResponseSuccess(HttpRequest request, String response) {
			System.out.println(response);
			switch (request.getRequestId()) {
			case 6:
				try {
					JSONObject json = new JSONObject(response);
					if (json.has("isSuccess")) {
						// An isSuccess of 0 becomes message 1 with the optional server msg; any
						// other value counts as success and needs data.userId to continue to
						// message 2.
						if (json.getString("isSuccess").equals("0")) {
							Message message = new Message();
							if (json.has("msg")) {
								String msg = json.getString("msg");
								message.obj = msg;
							}
							message.what = 1;
							mHandler.sendMessage(message);
						} else {// 成功
							if (json.has("data")) {
								JSONObject dataObject = json.getJSONObject("data");
								if (dataObject.has("userId")) {
									String userId = dataObject.getString("userId");
									Message message = new Message();
									message.what = 2;
									message.obj = userId;
									mHandler.sendMessage(message);
									
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 7:
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						if (json.has("data")) {
							UserData userData = jsonUtils.fromJSON(
									"data", json.toString(), UserData.class);
							Message msg = new Message();
							msg.obj = userData;
							msg.what = 7;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
				}
				break;
			case 8:
				if (response != null) {
					try {
						Log.i("Loding", response);
						JSONObject json = new JSONObject(response);
						if (json.has("data")) {
							VipData vipData = jsonUtils.fromJSON("data", json.toString(), VipData.class);
							Message msg = new Message();
							msg.obj = vipData;
							msg.what = 8;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
				}
				break;
			case 24:
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						if (json.has("isSuccess")) {
							String isSuccess = json.getString("isSuccess");
							// A 1 with data means the name is already taken (message 24); any
							// other value becomes message 3, which only switches between the SMS
							// button and the captcha image in bindMobile.
							if ("1".equals(isSuccess)) {
								if (json.has("data")) {
									UserData userData = jsonUtils.fromJSON(
											"data", json.toString(),
											UserData.class);
									Message message = new Message();
									message.obj = userData;
									message.what = 24;			
									mHandler.sendMessage(message);
								}
							} else {
								Message message = new Message();
								message.what = 3;			
								mHandler.sendMessage(message);
							}
						}
					} catch (Exception e) {
					}
				}
				break;
			case 25:
				if (response != null) {
					try {
						JSONObject json = new JSONObject(response);
						if (json.has("isSuccess")) {
							String isSuccess = json.getString("isSuccess");
							// getString throws when msg is absent, and the catch below then drops
							// the whole reply, even on success.
							String msg = json.getString("msg");
							if ("1".equals(isSuccess)) {
								if (json.has("data")) {
									JSONObject dataObject = json.getJSONObject("data");
									if (dataObject.has("SMSCode")) {
										smsCode=dataObject.getString("SMSCode");
										timer = new Timer();
										// Zero delay and a 1000 ms period, so the button shows 60s
										// at once; the task runs on the Timer thread and only
										// posts message 100, leaving the widget update to the
										// handler.
										timer.schedule(new TimerTask() {
											
											@Override
											public void run() {
												mHandler.sendEmptyMessage(100);
											}
										}, 0,1000);
									}
								}
							} else {
								Message message = new Message();
								message.obj=msg;
								message.what = 1;			
								mHandler.sendMessage(message);
							}
						}
					} catch (Exception e) {
					}
				}
				break;
			}
		}

		public void onResponseSuccess(HttpRequest request, InputStream input, long contentLen) {

		}

		public void onResponseError(HttpRequest request, int error_code) {

		}
	};
	
	/**
	 * Created with the no-argument constructor while the activity is built, so handleMessage runs
	 * on the main thread's looper.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(RegisterActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 100:
				// Trace from 60: ticks show 60s down to 1s while count falls to 0. The next tick
				// sees 0, restores the button, cancels the timer and sets 61, and the decrement
				// below leaves 60 for the next run.
				if (count>60||count<=0) {
					getPhoneCodeBtn.setText("重新获取");
					getPhoneCodeBtn.setEnabled(true);
					timer.cancel();
					count=61;
				}else{
					getPhoneCodeBtn.setText(count+"s");
					getPhoneCodeBtn.setEnabled(false);
				}
				count--;
					break;
			case 2:
				pbLodingBar.setVisibility(View.GONE);
				String userId = (String) msg.obj;
				getUserData(userId);
			break;
			case 3:
				bindMobile();
				break;
				case 7:
					UserData registerUserData = (UserData) msg.obj;
					// The user is kept in the application and its fields are written to
					// preferences; the VIP lookup after this block is the next step of the chain.
					if (registerUserData!=null) {
						tordeRoApplication.setUser(registerUserData);
						
						tordeRoApplication.writePreferences("userId",registerUserData.getUserId());
						tordeRoApplication.writePreferences("userName",registerUserData.getUsername());
						tordeRoApplication.writePreferences("point",registerUserData.getPoint());
						tordeRoApplication.writePreferences("avatar",registerUserData.getAvatar());
						tordeRoApplication.writePreferences("tel",registerUserData.getTel());
					}
					userNameInfo.setVisibility(View.INVISIBLE);
					getVipData(registerUserData.getUserId());
					break;
			case 8:
				VipData vipData = (VipData) msg.obj;
				if (vipData != null) {
					tordeRoApplication.setVip(vipData);
					tordeRoApplication.writePreferences("level", vipData.getLevel());
					tordeRoApplication.writePreferences("annualExp", vipData.getAnnualExp());
				}
				// switchView runs whatever vipData holds, so this message always ends sign-up.
				switchView();
				break;
			case 1:
				pbLodingBar.setVisibility(View.GONE);
				String msgStr = (String) msg.obj;
				if (msgStr != null&&!StringUtils.isEmpty(msgStr)) {
					Toast.makeText(RegisterActivity.this, msgStr,
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 24:
				UserData userData = (UserData) msg.obj;
				if (userData != null) {
					// The text depends on whether the name is a phone number, judged on the
					// current field text, which may have changed since the lookup was sent.
					if (RegularUtils.checkPhone(getApplicationContext(), userNameEt.getText().toString())) {
						userNameInfo.setText("该手机号已注册，请直接登录");
					} else {
						userNameInfo.setText("用户名已注册");
					}
					userNameInfo.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
			}
		};
	};
	
	private void getUserData(String userId) {
		HttpRequest _HttpRequest = Protocal.getInstance(this).getUserData(userId);
		HttpRun _HttpRun = new HttpRun(this,mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}
	
	private void getVipData(String userId) {
		HttpRequest _HttpRequest = Protocal.getInstance(this).getVipData(userId);
		HttpRun _HttpRun = new HttpRun(this,mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}
	
	/**
	 * Phone-number names get the SMS code button and no captcha image, and other names get the
	 * captcha image, matching the code isVc compares against.
	 */
	protected void bindMobile() {
		if(RegularUtils.checkPhone(this, userNameEt.getText().toString())){
			getPhoneCodeBtn.setVisibility(View.VISIBLE);
			vcImg.setVisibility(View.GONE);
		}else {
			getPhoneCodeBtn.setVisibility(View.GONE);
			vcImg.setVisibility(View.VISIBLE);
		}
	}
	protected void switchView() {
		// The login event is posted before leaving; a phone-number user is done, while other users
		// go on to BindPhoneActivity.
		EventBus.getDefault().post(new IsLoginEvent(true));
		if(RegularUtils.checkPhone(this, userNameEt.getText().toString())){
			finish();
			this.overridePendingTransition(R.anim.push_left_in_new,R.anim.push_left_out_new);
		}else {
			Intent intent = new Intent(this, BindPhoneActivity.class);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in_new,R.anim.push_right_out_new);
			finish();
		}
	}
	/**
	 * Empty handler. This EventBus package finds subscriber methods by their onEvent name prefix,
	 * and the activity receives the IsLoginEvent it posts in switchView and ignores it.
	 */
	public void onEventMainThread(IsLoginEvent event) {
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start here is paired with page end in onPause, and each analytics resume call is
		// paired with its pause call there.
		MobclickAgent.onPageStart(RegisterActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(RegisterActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
		
	}
}
