/*
 * Binds an Alipay account for withdrawals: bind checks that account and real name are both filled,
 * sends bindAliAccount with the user id, and handles the JSON reply on the UI thread. Parsing
 * reuses WithdrawBindPhoneActivity.parse, so an unreadable reply is handled as a failure.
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
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Binds the Alipay account (account and real name) that withdrawals are paid to, then goes back
 * to the start screen.
 */
public class WithdrawBindZhifubaoActivity extends BaseActivity {

	private EditText accountInput;
	private EditText nameInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen in ActivityStack, whose finishAll WithdrawOKActivity calls.
		ActivityStack.getInstance().addActivity(this);
		setContentView(R.layout.activity_withdraw_bind_zhifubao);
		accountInput = (EditText) findViewById(R.id.et_zhifubao_id);
		nameInput = (EditText) findViewById(R.id.et_zhifubao_name);
		findViewById(R.id.btn_bind).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
	}

	private void bind() {
		String account = accountInput.getText().toString().trim();
		String name = nameInput.getText().toString().trim();
		// Both trimmed values must be non-empty; otherwise a toast is shown and no request is
		// sent.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
			Toast.makeText(this, "内容填写不完整", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpRequest request = ApiClient.getInstance(appContext).bindAliAccount(UserManager.getUserId(), account, name);
		new RequestWorker(appContext, new RequestWorker.ResponseCallback() {
			@Override
			public void onResponse(HttpRequest request, final String response) {
				// The reply is handled through runOnUiThread so the toast and finish run on the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject jo = WithdrawBindPhoneActivity.parse(response);
						// Success needs isSuccess to read as "1"; then the screen closes,
						// otherwise the server's msg, or 绑定失败 when there is none, is shown and the
						// inputs stay for another try.
						if ("1".equals(jo.optString("isSuccess"))) {
							Toast.makeText(appContext, "绑定成功", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(appContext, jo.optString("msg", "绑定失败"), Toast.LENGTH_SHORT).show();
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
		}).enqueue(request);
	}
}
