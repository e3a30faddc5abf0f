/*
 * Binds a phone to the withdrawal account in two steps that share the ecode field. The get-code
 * button validates the phone and sends sendPhoneCode, and a successful reply stores the returned
 * ecode. The bind button needs both a typed code and a stored ecode, then sends bindPhoneReward
 * with phone, code and ecode. Both requests use this activity as callback, and onResponse tells
 * them apart by the request's timeout value.
 */
package com.tordero.module.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.util.AccountValidator;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds a phone number to the withdrawal account: the server sends an SMS code to it and the
 * code is sent back with the binding, then the user goes back to the start screen.
 */
public class WithdrawBindPhoneActivity extends BaseActivity implements RequestWorker.ResponseCallback {

	private EditText phoneInput;
	private EditText smsInput;
	/** Returned with the SMS request (78) and sent back with the binding (110). */
	private String ecode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in ActivityStack, the stack WithdrawOKActivity calls finishAll on.
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_withdraw_bind_phone);
		phoneInput = (EditText) findViewById(R.id.et_input_phone);
		smsInput = (EditText) findViewById(R.id.et_input_sms);
		findViewById(R.id.btn_get_sms).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				if (AccountValidator.checkPhone(appContext, phone)) {
					// No request is sent when checkPhone rejects the phone.
					send(ApiClient.getInstance(appContext).sendPhoneCode(UserManager.getUserId(), phone, 1));
				}
			}
		});
		findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone = phoneInput.getText().toString().trim();
				String sms = smsInput.getText().toString().trim();
				// Blocks binding until a code has been typed and a code request has succeeded; the
				// phone is read again here, not taken from the code request.
				if (TextUtils.isEmpty(sms) || TextUtils.isEmpty(ecode)) {
					Toast.makeText(appContext, "请先获取并填写验证码", Toast.LENGTH_SHORT).show();
					return;
				}
				send(ApiClient.getInstance(appContext).bindPhoneReward(UserManager.getUserId(), phone, sms, ecode));
			}
		});
	}

	private void send(HttpRequest request) {
		new RequestWorker(appContext, this).enqueue(request);
	}

	/**
	 * Turns a reply into a JSONObject; text that is not valid JSON yields an empty object, so the
	 * opt lookups return their defaults and the reply counts as a failure. Also used by
	 * WithdrawBindZhifubaoActivity.
	 */
	static JSONObject parse(String response) {
		try {
			return new JSONObject(response);
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	@Override
	public void onResponse(final HttpRequest request, final String response) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				JSONObject jo = parse(response);
				// Success means isSuccess reads as "1"; optString turns a numeric 1 into "1",
				// while a boolean true becomes "true" and counts as failure.
				boolean ok = "1".equals(jo.optString("isSuccess"));
				// A successful reply whose request has timeout 78 is taken as the code reply; any
				// other successful reply is taken as the binding reply.
				if (ok && request.getTimeout() == 78) {
					JSONObject data = jo.optJSONObject("data");
					// A missing data object stores an empty ecode, which keeps the bind button
					// blocked.
					ecode = data == null ? "" : data.optString("ecode");
					Toast.makeText(appContext, "验证码已发送", Toast.LENGTH_SHORT).show();
				} else if (ok) {
					Toast.makeText(appContext, "绑定成功", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					// Shows the server's msg, or 操作失败 when the reply has no msg.
					Toast.makeText(appContext, jo.optString("msg", "操作失败"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onStream(HttpRequest request, InputStream is, long contentLength) {
	}

	@Override
	public void onError(HttpRequest request, int errorCode) {
	}
}
