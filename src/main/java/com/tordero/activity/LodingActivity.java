/*
 * Runs the login and registration screen and, after a successful login, fetches the user's profile
 * and VIP details before closing. lend() and enroll() send requests through HttpRun, and every
 * response comes back to mOnHttpRunCallBack, which parses the JSON by request id and posts a
 * numbered Message to mHandler. The success chain is fixed: message 3 stores the user and requests
 * the profile (id 7), message 7 requests the VIP data (id 8), and message 8 saves the result to
 * SharedPreferences and finishes. vipData is the shared state that the id 7 and id 8 responses
 * fill in turn.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.module.login.view.PassWordButton;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.UserData;
import com.tordero.data.VipData;
import com.tordero.protocal.Protocal;
import com.tordero.tools.Code;
import com.tordero.util.FileHelper;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click and focus listener, so both callbacks switch on the id of
 * whichever registered view fired.
 */
public class LodingActivity extends Activity implements View.OnClickListener,
		View.OnFocusChangeListener {
	private LinearLayout ll_lend;
	private LinearLayout ll_enroll;
	private LinearLayout goRegisterContainer;
	private LinearLayout backButton;
	private LinearLayout to_login;
	private TextView loginText;
	private TextView registerTxt;
	private ImageView vc_img;
	private EditText vc_code;
	/**
	 * This is the captcha text checked by the register button. It is replaced together with the
	 * image whenever vc_img is tapped, so the picture and the expected answer stay paired.
	 */
	private String getCode = null;
	private Button BtnLend;
	private Button BtnEnroll;
	private Button BtnElend;
	private Button BtnEenroll;
	private EditText EtLendUsername;
	private EditText EtLendPassword;
	private EditText EtEnrollEmail;
	private EditText EtEnrollPassword;
	/**
	 * This stays null until message 3 creates it. The id 7 and id 8 handlers and getVipData() all
	 * dereference it, so they depend on a successful login response having arrived first.
	 */
	private VipData vipData;
	private PassWordButton passwordbutton; // 隐藏密码
	private PassWordButton enrollwordButton; // 注册的时候
	/**
	 * lend() writes the last username typed into this file, and SetCache() reads it back on the
	 * next start.
	 */
	private final static String filename = "userCache.text";
	private String username = null;

	// 获取登陆的用户信息
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest _HttpRequest,
				InputStream mInputSream, long result) {

		}

		@Override
		public void onResponseError(HttpRequest _HttpRequest, int _Http_Error) {
			Log.i("Loding", "erro");
		}

		@Override
		public void onResponseSuccess(HttpRequest _HttpRequest, String mData) {
			// Ids 0 and 6 parse the same success shape but fail differently. Id 0 posts message 1
			// with a fixed toast, while id 6 posts message 0 carrying the server's "msg" and posts
			// nothing if "msg" is absent.
			switch (_HttpRequest.getRequestId()) {
			case 0:
				try {
					String userId = "";
					JSONObject json = new JSONObject(mData);
					if (json.has("isSuccess")) {
						// Only the string "0" counts as failure, so any other value is treated as
						// success. If "isSuccess" is missing, no message is sent and the screen
						// just waits.
						if (json.getString("isSuccess").equals("0")) {
							Message mesg = new Message();
							mesg.what = 1;
							mHandler.sendMessage(mesg);
						} else {
							String data = json.getString("data");
							JSONObject jb = new JSONObject(data);
							if (jb.has("userId")) {
								userId = jb.getString("userId");
								System.out.println(userId);
							}
							// If "data" has no "userId", message 3 is still sent with "", and the
							// profile request then goes out with an empty id.
							Message msg4 = new Message();
							msg4.what = 3;
							msg4.obj = userId;
							mHandler.sendMessage(msg4);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 6:
				try {
					String userid = "";
					JSONObject json = new JSONObject(mData);
					if (json.has("isSuccess")) {
						if (json.getString("isSuccess").equals("0")) {
							if (json.has("msg")) {
								String mesg = json.getString("msg");
								Message msg5 = new Message();
								msg5.what = 0;
								msg5.obj = mesg;
								mHandler.sendMessage(msg5);
							}
						} else {
							String data = json.getString("data");
							JSONObject jb = new JSONObject(data);
							if (jb.has("userId")) {
								userid = jb.getString("userId");
								System.out.println(userid);
							}
							Message msg6 = new Message();
							msg6.what = 3;
							msg6.obj = userid;
							mHandler.sendMessage(msg6);
						}
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				break;
			// 取用户资料的时候
			case 7:
				if (mData != null) {
					try {
						JSONObject json = new JSONObject(mData);
						// Each field is copied only when present, so absent keys leave vipData's
						// earlier values. img and nick are read but not stored anywhere.
						if (json.has("data")) {
							String img = "";
							String nick = "";
							String point = "";
							if (json.getJSONObject("data").has("avatar")) {

								img = json.getJSONObject("data").getString(
										"avatar");
							}
							if (json.getJSONObject("data").has("nick")) {
								nick = json.getJSONObject("data").getString(
										"nick");
							}
							if (json.getJSONObject("data").has("point")) {
								point = json.getJSONObject("data").getString(
										"point");
								vipData.setPoint(json.getJSONObject("data")
										.getString("point"));
							}

							if (json.getJSONObject("data").has("email")) {
								vipData.setEmail(json.getJSONObject("data")
										.getString("email"));
							}
							if (json.getJSONObject("data").has("tel")) {
								vipData.setTel(json.getJSONObject("data")
										.getString("tel"));
							}
							if (json.getJSONObject("data").has("userId")) {
								vipData.setUserId(json.getJSONObject("data")
										.getString("userId"));
							}
							if (json.getJSONObject("data").has("username")) {
								vipData.setUsername(json.getJSONObject("data")
										.getString("username"));
							}

							// The VIP request is triggered only after the profile fields are
							// copied, so both responses write into the same vipData.
							Message msg7 = new Message();
							msg7.what = 7;
							mHandler.sendMessage(msg7);
						}
					} catch (Exception e) {
					}
				}
				break;

			// 取用户VIP信息的时候 (等级，会员起期，止期)
			case 8:

				if (mData != null) {
					try {
						Log.i("Loding", mData);
						JSONObject json = new JSONObject(mData);
						if (json.has("data")) {
							String level1 = "";
							if (json.getJSONObject("data").has("level")) {
								level1 = json.getJSONObject("data").getString(
										"level");
								vipData.setLevel(level1);
							}
							if (json.getJSONObject("data").has("userId")) {
								vipData.setUserId(json.getJSONObject("data")
										.getString("userId"));
							}
							if (json.getJSONObject("data").has("gmtEnd")) {
								vipData.setGmtEnd(json.getJSONObject("data")
										.getString("gmtEnd"));
							}
							if (json.getJSONObject("data").has("gmtStart")) {
								vipData.setGmtStart(json.getJSONObject("data")
										.getString("gmtStart"));
							}
							if (json.getJSONObject("data").has("annualExp")) {
								vipData.setAnnualExp(json.getJSONObject("data")
										.getString("annualExp"));
							}
							if (json.getJSONObject("data").has("discount")) {
								vipData.setDiscount(json.getJSONObject("data")
										.getString("discount"));
							}
							// Message 8 leads to saving and finishing, so it is sent only after
							// every present VIP field has been copied.
							Message msg8 = new Message();
							msg8.what = 8;

							mHandler.sendMessage(msg8);
						}
					} catch (Exception e) {
						Log.i("Loding", e.toString());
					}
				}
				break;
			}
		}
	};
	/**
	 * Message codes: 3 starts the session, 1 shows the wrong-password toast, 7 fetches VIP data, 8
	 * persists and closes, and 0 shows the server's message.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// 用户信息开始
				UserData muserData = new UserData();
				String userId = "";
				// obj is the userId string from the callback and may be "".
				userId = msg.obj.toString();
				muserData.setUserId(msg.obj.toString());
				muserData.setIsSucess("1");
				// A fresh VipData replaces any earlier one, so nothing from a previous login
				// carries over into the profile and VIP steps.
				vipData = new VipData();
				vipData.setUserId(userId);
				TordeRoApplication sja = (TordeRoApplication) getApplicationContext();
				sja.setUser(muserData);
				getUserData(userId);

				break;
			case 1:
				Toast.makeText(LodingActivity.this, "用户名密码错误！",
						Toast.LENGTH_SHORT).show();// 登陆失败！
				break;
			case 7:
				// 登陆的时候取vip详情
				getVipData();
				break;
			case 8:
				// 保存用户登陆信息（用户id，用户电话，vip等级，积分）
				TordeRoApplication up = (TordeRoApplication) getApplicationContext();
				up.setVip(vipData);

				// The keys are written as they stand, including "useridD". Tel is read through
				// up.getVip(), which is the vipData stored just above, and commit() writes
				// synchronously before finish().
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"test", Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();

				editor.putString("useridD", vipData.getUserId());
				editor.putString("Tel", up.getVip().getTel());
				editor.putString("vipLevel", vipData.getLevel());
				editor.putString("point", vipData.getPoint());
				editor.commit();
				// The activity closes only once the data has been saved. Every failure path leaves
				// it open.
				finish();
				break;
			case 0:
				// Case 0 has no break and runs on into default, which only breaks.
				Toast.makeText(LodingActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tordero_loding);
		initview();
		// SetCache() runs after initview() because it writes into EtLendUsername, which is looked
		// up there.
		SetCache();
	}

	/**
	 * 设置默认登陆信息，为上次登陆信息
	 */
	private void SetCache() {
		try {
			// The cached text is trimmed before it is shown. On IOException the field is simply
			// left empty.
			String string = FileHelper.readSDFile(filename).trim();
			if (string != null) {
				EtLendUsername.setText(string);
				EtLendUsername.setCursorVisible(true);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The screen opens in login mode with the login panel shown and the register panel gone. The
	 * register and back links switch the panels without starting a new activity.
	 */
	private void initview() {
		ll_lend = (LinearLayout) findViewById(R.id.ll_lend);
		ll_enroll = (LinearLayout) findViewById(R.id.ll_enroll);
		loginText = (TextView) findViewById(R.id.login_text);
		loginText.setText("登录");
		ll_lend.setVisibility(View.VISIBLE);
		ll_enroll.setVisibility(View.GONE);
		BtnLend = (Button) findViewById(R.id.btn_lend_lend);
		backButton = (LinearLayout) findViewById(R.id.login_back);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_left_in_new,
						R.anim.push_left_out_new);
			}
		});
		to_login = (LinearLayout) findViewById(R.id.To_login);
		goRegisterContainer = (LinearLayout) findViewById(R.id.go_register_container);
		registerTxt = (TextView) findViewById(R.id.txt_register);
		registerTxt.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		BtnElend = (Button) findViewById(R.id.btn_enroll_enroll);
		vc_img = (ImageView) findViewById(R.id.vc_img);
		// This follows the same getBitmap-then-getCode order as the refresh in onClick, and
		// getCode becomes the value the typed captcha is compared against.
		vc_img.setImageBitmap(Code.getInstance().getBitmap());
		vc_code = (EditText) findViewById(R.id.showtext);
		getCode = Code.getInstance().getCode();
		BtnLend.setOnClickListener(this);
		to_login.setOnClickListener(this);
		BtnElend.setOnClickListener(this);
		goRegisterContainer.setOnClickListener(this);
		vc_img.setOnClickListener(this);

		EtLendUsername = (EditText) findViewById(R.id.lend_username);
		EtLendPassword = (EditText) findViewById(R.id.lend_password);
		EtEnrollEmail = (EditText) findViewById(R.id.enroll_email);
		EtEnrollPassword = (EditText) findViewById(R.id.enroll_password);

		EtLendUsername.setOnFocusChangeListener(this);
		EtLendPassword.setOnFocusChangeListener(this);
		EtEnrollEmail.setOnFocusChangeListener(this);
		EtEnrollPassword.setOnFocusChangeListener(this);
		vc_code.setOnFocusChangeListener(this);

		passwordbutton = (PassWordButton) findViewById(R.id.passwordbutton);
		enrollwordButton = (PassWordButton) findViewById(R.id.enrollworddbutton);

		// CheckState true masks the password and false shows it as plain text. After the input
		// type changes, the selection is put back at the end of the text so typing continues
		// there.
		passwordbutton.SetOnChangedListener(new PassWordButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				String checkstate;
				if (CheckState) {
					checkstate = "True";
				} else {
					checkstate = "False";
				}
				if (checkstate.equals("False")) {
					EtLendPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					Editable etable = EtLendPassword.getText();
					Selection.setSelection(etable, etable.length());
				}
				if (checkstate.equals("True")) {
					EtLendPassword
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
					Editable etable = EtLendPassword.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});

		// This mirrors the login toggle for the registration password field.
		enrollwordButton.SetOnChangedListener(new PassWordButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				String checkstate;
				if (CheckState) {
					checkstate = "True";
				} else {
					checkstate = "False";
				}
				if (checkstate.equals("False")) {
					EtEnrollPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
							| InputType.TYPE_CLASS_TEXT);
					Editable etable = EtEnrollPassword.getText();
					Selection.setSelection(etable, etable.length());
				}
				if (checkstate.equals("True")) {
					EtEnrollPassword
							.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
									| InputType.TYPE_CLASS_TEXT);
					Editable etable = EtEnrollPassword.getText();
					Selection.setSelection(etable, etable.length());
				}
			}
		});
	}

	/**
	 * Among the five fields registered here, only the focused one shows a cursor.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		switch (v.getId()) {

		case R.id.lend_username:
			if (hasFocus == true) {
				EtLendUsername.setCursorVisible(true);
			} else {
				EtLendUsername.setCursorVisible(false);
			}
			break;
		case R.id.lend_password:
			if (hasFocus == true) {
				EtLendPassword.setCursorVisible(true);
			} else {
				EtLendPassword.setCursorVisible(false);
			}
			break;
		case R.id.enroll_email:
			if (hasFocus == true) {
				EtEnrollEmail.setCursorVisible(true);
			} else {
				EtEnrollEmail.setCursorVisible(false);
			}
			break;
		case R.id.enroll_password:
			if (hasFocus == true) {
				EtEnrollPassword.setCursorVisible(true);
			} else {
				EtEnrollPassword.setCursorVisible(false);
			}
			break;
		case R.id.showtext:
			if (hasFocus == true) {
				vc_code.setCursorVisible(true);
			} else {
				vc_code.setCursorVisible(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_lend_lend:

			lend();
			break;
		case R.id.go_register_container:// 注册
			ll_lend.setVisibility(View.GONE);
			ll_enroll.setVisibility(View.VISIBLE);
			loginText.setText("注册");
			break;
		case R.id.vc_img:

			vc_img.setImageBitmap(Code.getInstance().getBitmap());
			getCode = Code.getInstance().getCode();

			break;
		case R.id.btn_enroll_enroll:
			// The comparison ignores case because both sides are upper-cased. For example, typing
			// "ab3d" matches a code of "AB3D". After toString() the text is never null, so the
			// empty check is the one that applies. A wrong entry does not refresh the captcha.
			String v_code = vc_code.getText().toString().trim().toUpperCase();
			if (v_code == null || v_code.equals("")) {
				Toast.makeText(this, "没有填写验证码", 2).show();
			} else {
				if (!v_code.equals(getCode.toUpperCase())) {
					Toast.makeText(this, "验证码填写不正确", 2)
							.show();
				} else {
					enroll();
				}

			}
			break;
		case R.id.To_login:
			ll_lend.setVisibility(View.VISIBLE);
			ll_enroll.setVisibility(View.GONE);
			loginText.setText("登录");
			break;
		}
	}

	/**
	 * Uses the userId stored in vipData, which the profile response may already have overwritten
	 * with the server's value.
	 */
	private void getVipData() {

		Protocal protocal = Protocal.getInstance(LodingActivity.this);
		// 取用户VIP信息 (等级，会员起期，止期，年度经验，折扣)
		HttpRequest _HttpRequest = protocal.GetVipData(vipData.getUserId());
		HttpRun _HttpRun = new HttpRun(LodingActivity.this,
				mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

	private void getUserData(String userId) {
		// 取用户资料(用户昵称，用户头像，积分，Email，电话，用户名称）
		HttpRequest _HttpRequest = Protocal
				.getInstance(LodingActivity.this).GetUserData(userId);
		HttpRun _HttpRun = new HttpRun(LodingActivity.this,
				mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

	/**
	 * Strips every space, so " ab c " becomes "abc". The name is saved to the cache file before
	 * the request goes out, which means it is remembered even when the login fails.
	 */
	public void lend() {
		String username = null;
		try {
			username = new String(EtLendUsername.getText().toString()
					.getBytes("UTF-8"));
			username = username.replace(" ", "");
		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();
		}

		try {
			FileHelper.writeSDFile(filename, username);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Unlike in enroll(), the password is sent without trimming.
		String password = EtLendPassword.getText().toString();

		HttpRequest _HttpRequest = Protocal
				.getInstance(LodingActivity.this).postorder(username,
						password);
		HttpRun _HttpRun = new HttpRun(LodingActivity.this,
				mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

	/**
	 * 注册（密码不少于6位）
	 */
	public void enroll() {
		// The length check runs after trimming, so "  12345 " becomes "12345" (5 characters) and
		// is rejected. The email field's text is sent as the username.
		String password = EtEnrollPassword.getText().toString().trim();
		if (password.length() < 6) {
			Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			return;
		}
		String username = EtEnrollEmail.getText().toString().trim();

		HttpRequest _HttpRequest = Protocal
				.getInstance(LodingActivity.this).register(username,
						password);
		HttpRun _HttpRun = new HttpRun(LodingActivity.this,
				mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

}
