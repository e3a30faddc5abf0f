/*
 * Runs the login screen: it checks the user name and password fields locally, asks the server to
 * check the user name when its field loses focus, and sends the credentials when the login button
 * passes validation. Every request shares one callback, mOnHttpRunCallBack, which parses the JSON
 * reply by request id and passes a message code to mHandler. mHandler makes all screen changes and
 * chains the follow-up calls. A successful login stores the user id, fetches the survey answers,
 * may upload local answers, binds the device for push, posts IsLoginEvent and closes the screen.
 * The userId field, set on login success, is the state those later steps share.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.ReUI.PassWordButton;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.UserData;
import com.tordero.event.IsLoginEvent;
import com.tordero.protocal.Protocal;
import com.tordero.util.JsonUtils;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click and focus listener, and both onClick and onFocusChange switch on the view
 * id to tell the widgets apart.
 */
public class LoginActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {
	/* 用户名编辑框 */
	private EditText userNameEt;
	/* 密码编辑框 */
	private EditText passWordEt;
	/* 显示密码按钮 */
	private PassWordButton passWordBtn;
	/* 登陆按钮 */
	private Button loginBtn;
	/* 用户名提示 */
	private TextView userNameInfo;
	/* 密码提示 */
	private TextView passwordInfo;
	/* 注册按钮 */
	private TextView registerTxt;
	/* 用户ID */
	private String userId;
	/**
	 * Application singleton that holds the current UserData, returned by getUser_2, which a
	 * successful login fills in, and the JSON helper.
	 */
	private TordeRoApplication application;
	/* JSON解析工具 */
	private JsonUtils jsonUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration is paired with the unregister in onDestroy. It relies on the
		// onEventMainThread method below so that the bus finds a subscriber method on this class.
		EventBus.getDefault().register(this);
		application = TordeRoApplication.getInstance();
		jsonUtils = application.getJsonUtils();
		setContentView(R.layout.activity_tordero_login);
		// Must come after setContentView, because initview looks up its views in that layout.
		initview();
	}

	/**
	 * 初始化页面控件
	 */
	private void initview() {
		LinearLayout backContainer = (LinearLayout) findViewById(R.id.back_container);
		LinearLayout goRegisterContainer = (LinearLayout) findViewById(R.id.go_register_container);
		loginBtn = (Button) findViewById(R.id.btn_login);
		userNameEt = (EditText) findViewById(R.id.et_user_name);
		passWordEt = (EditText) findViewById(R.id.et_pass_word);
		passWordBtn = (PassWordButton) findViewById(R.id.btn_pass_word);
		backContainer.setOnClickListener(this);
		loginBtn.setOnClickListener(this);
		goRegisterContainer.setOnClickListener(this);
		userNameInfo = (TextView) findViewById(R.id.txt_user_name_info);
		passwordInfo = (TextView) findViewById(R.id.txt_password_info);
		registerTxt = (TextView) findViewById(R.id.txt_register);
		registerTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 加下划线
		userNameEt.setOnFocusChangeListener(this);
		passWordEt.setOnFocusChangeListener(this);
		// A true CheckState masks the password and false shows it as plain text. The boolean is
		// turned into a "True"/"False" string before the two branches below test it.
		passWordBtn.SetOnChangedListener(new PassWordButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				String aboutMeText;

				if (CheckState) {
					aboutMeText = "True";
				} else {
					aboutMeText = "False";
				}

				if (aboutMeText.equals("False")) {
					passWordEt.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					Editable etable = passWordEt.getText();
					// Puts the caret back at the end of the text after the input type changes.
					Selection.setSelection(etable, etable.length());
				}

				if (aboutMeText.equals("True")) {
					passWordEt.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					Editable etable = passWordEt.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
		userNameEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Hides the user name hint as soon as the field has text; clearing the field does
				// not bring the hint back until focus leaves.
				if (!StringUtils.isEmpty(userNameEt.getText().toString())) {
					userNameInfo.setVisibility(View.INVISIBLE);
				}
			}
		});
		// Pre-fills the stored login name when a user and a non-empty name exist, otherwise the
		// field is set to empty.
		if (application.getUser_2() != null) {
			if (!StringUtils.isEmpty(application.getUser_2().getLoginName())) { // 是否登录名不为空
				userNameEt.setText(application.getUser_2().getLoginName());
			} else {
				userNameEt.setText("");
			}
		}else{
			userNameEt.setText("");
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		switch (v.getId()) {
		case R.id.et_user_name:
			if (hasFocus) {
				userNameEt.setCursorVisible(true);
				userNameInfo.setVisibility(View.INVISIBLE);
			} else {
				userNameEt.setCursorVisible(false);
				// Only the lower bound is checked here. A length of 1 shows the hint, 0 shows
				// nothing, and 2 or more sends the name to the server through checkUserName.
				int length = userNameEt.getText().length();
				if (length > 0) {
					if (length < 2) {
						userNameInfo.setVisibility(View.VISIBLE);
						userNameInfo.setText("必须为2-10位的中英文或手机号或邮箱");
					} else {
						checkUserName();
					}
				}
			}
			break;
		case R.id.et_pass_word:
			if (hasFocus) {
				passWordEt.setCursorVisible(true);
			} else {
				passWordEt.setCursorVisible(false);
				checkLength();
			}
			break;
		}
	}

	/**
	 * Only lengths 1 to 5 fail. For example 0, 6 and 20 all return true and hide the hint; empty
	 * passwords are caught by checked() on login.
	 */
	private boolean checkLength() {
		boolean result = false;
		int length = passWordEt.getText().length();
		if (length < 6 && length > 0) {
			passwordInfo.setVisibility(View.VISIBLE);
			passwordInfo.setText("必须为6-16位的英文和数字");
		} else {
			passwordInfo.setVisibility(View.INVISIBLE);
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_container: // 返回
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
			break;
		case R.id.btn_login: // 登陆
			// The && runs checked() first, so checkLength only runs once both fields are
			// non-empty. The analytics events fire only when validation passes.
			if (checked() && checkLength()) {
				MobclickAgent.onEvent(this, "Login");
				StatService.trackCustomEvent(getApplicationContext(), "login", ""); 
				login();
			}
			break;
		case R.id.go_register_container: // 去注册
			// Opens registration and closes this screen, so back from registration does not return
			// here.
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in_new,
					R.anim.push_right_out_new);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 登陆
	 */
	public void login() {
		String username = userNameEt.getText().toString();
		String password = passWordEt.getText().toString();
		// The server's reply comes back to mOnHttpRunCallBack with request id 0.
		HttpRequest httpRequest = Protocal.getInstance(this).postorder(
				username, password);
		// Each request gets a new HttpRun but the same callback, which tells replies apart by
		// request id.
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 用户名验证
	 */
	private void checkUserName() {
		String userName = userNameEt.getText().toString();
		HttpRequest httpRequest = Protocal.getInstance(this).getByStr(userName);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 用户名密码校验
	 * 
	 * @return
	 */
	private boolean checked() {
		boolean result = false;
		String username = userNameEt.getText().toString();
		String password = passWordEt.getText().toString();
		// The user name is tested first, so a click with both fields empty shows only the user
		// name hint.
		if (username == null || StringUtils.isEmpty(username)) {
			userNameInfo.setVisibility(View.VISIBLE);
			userNameInfo.setText("用户名不能为空");
		} else if (password == null || StringUtils.isEmpty(password)) {
			passwordInfo.setVisibility(View.VISIBLE);
			passwordInfo.setText("密码不能为空");
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 登記問卷
	 * 
	 * @param userId
	 * @param answers
	 */
	private void submitSurvey(String userId, String answers) {
		Protocal protocal = Protocal.getInstance(getApplicationContext());
		// The reply arrives as request id 42 and becomes handler code 0x2a or 0x2b.
		HttpRequest httpRequest = protocal.submitSurvey(userId, answers);
		HttpRun httpRun = new HttpRun(getApplicationContext(),
				mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	protected void bindDevice(String userId) {
		String device_token = UmengRegistrar.getRegistrationId(this);
		PushAgent instance = PushAgent.getInstance(this);
		try {
			// The push alias ties this device to the user id. A failure here is caught and printed
			// so the device-token upload below still runs.
			instance.addAlias(userId, "system_user_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpRequest httpRequest = Protocal.getInstance(this).updateDevice(
				userId, device_token);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	protected void getSurvey(String userId) {
		Protocal protocal = Protocal.getInstance(getApplicationContext());
		// The reply arrives as request id 44 and becomes handler code 0x2c or 0x2d.
		HttpRequest httpRequest = protocal.getSurvey(userId);
		HttpRun httpRun = new HttpRun(getApplicationContext(),
				mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 处理网络回调============================================
	 */
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest httpRequest, String data) {
			System.out.println(data);
			switch (httpRequest.getRequestId()) {
			case 0: // 登陆结果
				try {
					JSONObject object = new JSONObject(data);
					if (object.has("isSuccess")) {
						// "0" means the login failed. For any other value the user id is sent as
						// 0x02; for example {"isSuccess":"1","data":{"userId":"abc"}} sends 0x02
						// with "abc". A reply without data or userId sends nothing.
						if (object.getString("isSuccess").equals("0")) {
							Message message = new Message();
							if (object.has("msg")) {
								String msg = object.getString("msg");
								message.obj = msg;
							}
							message.what = 0x01;
							mHandler.sendMessage(message);
						} else {
							if (object.has("data")) {
								JSONObject dataobject = object
										.getJSONObject("data");
								if (dataobject.has("userId")) {
									String userId = dataobject
											.getString("userId");
									Message message = new Message();
									message.what = 0x02;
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
			case 42: // 提交调研答案
				// A null body or one without isSuccess sends no message.
				if (data != null) {
					try {
						JSONObject object = new JSONObject(data);
						if (object.has("isSuccess")) {
							String success = object
									.getString("isSuccess");
							if ("1".equals(success)) {
								Message message = new Message();
								message.what = 0x2a; // 提交答案成功和失败都有跳转
								mHandler.sendMessage(message);
							} else {
								Message message = new Message();
								message.what = 0x2b; // 提交调研答案失败
								mHandler.sendMessage(message);
							}
						}
					} catch (Exception e) {

					}
				}
				break;
			case 44: // 获取调研答案
				try {
					// The message starts as 0x2d, so every path that does not find answers is
					// handled as a failed fetch. Only isSuccess "1" together with a data key
					// upgrades it to 0x2c with the answers.
					Message message = new Message();
					message.what = 0x2d;
					if (data != null) {
						JSONObject object = new JSONObject(data);
						if (object.has("isSuccess")) {
							String success = object
									.getString("isSuccess");
							if ("1".equals(success)) {
								if (object.has("data")) {
									String answers = object
											.getString("data");
									message.obj = answers;
									message.what = 0x2c;
								} else {
									message.what = 0x2d;
								}
							} else {
								message.what = 0x2d;
							}
						}
						// If the reply lacks "isSuccess", the message is sent with what=0x2d and is
						// handled as a failed fetch.
						mHandler.sendMessage(message);
					}
				} catch (Exception e) {

				}

				break;
			case 24: // 获取用户信息
				if (data != null) {
					try {
						JSONObject object = new JSONObject(data);
						if (object.has("isSuccess")) {
							String success = object
									.getString("isSuccess");
							if ("1".equals(success)) {
								if (object.has("data")) {
									// jsonUtils reads the "data" key of the whole reply into a
									// UserData. isSuccess values other than "1" are reported as
									// 0x03, a user name that does not exist.
									UserData userData = jsonUtils.fromJSON(
											"data", object.toString(),
											UserData.class);
									Message message = new Message();
									message.obj = userData;
									message.what = 24;
									mHandler.sendMessage(message);
								}
							} else {
								Message message = new Message();
								message.what = 0x03; // 用户不存在
								mHandler.sendMessage(message);
							}
						}
					} catch (Exception e) {

					}
				}
				break;
			default:
				break;
			}
		}

		// The stream and error callbacks do nothing. A request that fails at the HTTP level
		// produces no message and leaves the screen unchanged.
		@Override
		public void onResponseSuccess(HttpRequest arg0, InputStream arg1,
				long arg2) {

		}

		@Override
		public void onResponseError(HttpRequest arg0, int arg1) {

		}
	};

	/**
	 * Created with the activity, so handleMessage runs on the thread that built the activity, and
	 * this is where all view updates and chained requests happen.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0x00:
				Toast.makeText(LoginActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			case 0x01: // 密码错误
				Toast.makeText(LoginActivity.this, "用户名密码错误！",
						Toast.LENGTH_SHORT).show();
				break;
			case 0x02: // 登陆成功，获取调研答案
				// Stores the id in the field that bindDevice and submitSurvey read in later steps.
				// It also saves the typed name as loginName in preferences, then fetches the
				// survey, which leads to 0x2c or 0x2d.
				userId = (String) msg.obj;
				UserData userData = application.getUser_2();
				userData.setUserId(userId);
				userData.setLoginName(userNameEt.getText().toString());
				application.writePreferences("loginName", userNameEt
						.getText().toString());
				userNameInfo.setVisibility(View.INVISIBLE);
				getSurvey(userId);
				break;
			case 0x03: // 用户名不存在
				userNameInfo.setVisibility(View.VISIBLE);
				userNameInfo.setText("用户名不存在");
				break;
			// Reached when a submitSurvey reply arrives, which happens after the 0x2c path has
			// already called bindDevice. The device binding request is therefore sent a second
			// time.
			case 0x2a: // 提交调研答案成功
				bindDevice(userId);
				break;
			case 0x2b: // 提交调研答案失败
				bindDevice(userId);
				break;
			// This branch and the 0x2d fetch-failure path both bind the device, post
			// IsLoginEvent and close the screen.
			case 0x2c: // 获取调研答案成功
				// 服务器无答案时，若本地有答案就提交
				String answers = (String) msg.obj;
				UserData userData2 = application.getUser_2();
				// Server answers take priority and overwrite the local userSkin. When the server
				// has none, non-empty local answers are uploaded; for example server "" and local
				// "A,B" calls submitSurvey(userId, "A,B").
				if (null != answers && !StringUtils.isEmpty(answers)) {
					userData2.setUserSkin(answers);
				} else {
					if ((null != userData2.getUserSkin() && !StringUtils
							.isEmpty(userData2.getUserSkin()))) {
						submitSurvey(userId, userData2.getUserSkin());
					}
				}
				bindDevice(userId);
				// Posted before finish so other subscribers learn that login succeeded; this
				// activity's own handler for the event does nothing.
				EventBus.getDefault().post(new IsLoginEvent(true));
				finish();
				overridePendingTransition(R.anim.push_left_in_new,
						R.anim.push_left_out_new);
				break;
			case 0x2d: // 获取调研答案失败或无答案
				bindDevice(userId);
				EventBus.getDefault().post(new IsLoginEvent(true));
				finish();
				overridePendingTransition(R.anim.push_left_in_new,
						R.anim.push_left_out_new);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Empty subscriber method that gives EventBus something to find when this activity registers.
	 */
	public void onEventMainThread(IsLoginEvent event){
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking uses the class's simple name, and the same name ends the page in onPause.
		MobclickAgent.onPageStart(LoginActivity.class.getSimpleName());
		MobclickAgent.onResume(this); // 友盟统计
		StatService.onResume(this); // 腾讯统计
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(LoginActivity.class.getSimpleName());
		MobclickAgent.onPause(this); // 友盟统计
		StatService.onPause(this); // 腾讯统计
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate so the bus stops holding this activity.
		EventBus.getDefault().unregister(this);
	}
	
}
