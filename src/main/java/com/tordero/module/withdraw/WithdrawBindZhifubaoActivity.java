package com.tordero.module.withdraw;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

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
		ActivityStack.getInstance().addActivity(this);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		accountInput = new EditText(this);
		accountInput.setHint("支付宝账号");
		nameInput = new EditText(this);
		nameInput.setHint("支付宝实名");
		Button bind = new Button(this);
		bind.setText("绑定");
		bind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bind();
			}
		});
		root.addView(accountInput);
		root.addView(nameInput);
		root.addView(bind);
		setContentView(root);
	}

	private void bind() {
		String account = accountInput.getText().toString().trim();
		String name = nameInput.getText().toString().trim();
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
			Toast.makeText(this, "内容填写不完整", Toast.LENGTH_SHORT).show();
			return;
		}
		HttpRequest request = ApiClient.getInstance(appContext).bindAliAccount(UserManager.getUserId(), account, name);
		new RequestWorker(appContext, new RequestWorker.ResponseCallback() {
			@Override
			public void onResponse(HttpRequest request, final String response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						JSONObject jo = WithdrawBindPhoneActivity.parse(response);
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
