/*
 * Runs the last step of a withdrawal: it shows the amount chosen on the previous screen, loads the
 * user's payout account and phone, sends an SMS code and submits the withdrawal. Network replies
 * arrive in requestListener, which picks a branch from request.getTimeout(), parses the JSON and
 * turns it into a Message with a what code. The handler callback applies those codes to the views.
 * The ecode returned by the SMS request is kept in a field and must be present before
 * submitWithdraw will send anything. Leaving the screen through the dialog finishes every activity
 * registered with ActivityStack.
 */
package com.tordero.module.withdraw;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.module.withdraw.entities.WithdrawVO;
import com.tordero.net.ApiClient;
import com.tordero.user.UserManager;
import com.tordero.util.AccountValidator;
import com.tordero.util.DeviceInfoUtils;
import com.tordero.util.MessageHandler;
import com.tordero.util.SystemUtil;
import com.tordero.view.ClearEditText;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.RequestWorker.ResponseCallback;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawConfirmActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout backContainer;

	private ScrollView scrollContent;

	private TextView withdrawMoneyText;
	private TextView aliAccountText;
	private TextView aliAccountNameText;
	private ClearEditText phoneInput;
	private ClearEditText smsInput;
	private Button getSmsButton;
	private TextView errorTipText;
	private Button confirmButton;

	/**
	 * Amount to withdraw, read from the "tordero_user" preferences in initData; it stays "0" if
	 * nothing was stored there.
	 */
	private String withdrawMoney = "0";

	/**
	 * Set only by a successful SMS-code reply. submitWithdraw refuses to send while it is empty,
	 * so the user must request a code first.
	 */
	private String ecode = "";

	/**
	 * Created anew for each successful SMS reply and cancelled by the countdown branch of the
	 * handler once the count runs out.
	 */
	private Timer countDownTimer;

	/**
	 * Seconds left on the SMS button. The tick handler decrements it and resets it so the next
	 * countdown starts again from 60.
	 */
	private int countdown = 60;

	private SimpleDraweeView loadingImage;

	/**
	 * Kept so hideLoading can reach the animation started in showLoading; hideLoading must not run
	 * before showLoading has set it.
	 */
	private DraweeController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_confirm);
		// Registered so that the cancel dialog's finishAll also closes this screen.
		ActivityStack.getInstance().addActivity(this);
		init();
	}

	private void init() {
		findViews();
		setListeners();
		initData();
	}

	private void findViews() {
		backContainer = (LinearLayout) this.findViewById(R.id.back_container);
		scrollContent = (ScrollView) this.findViewById(R.id.scrollView);

		withdrawMoneyText = (TextView) this
				.findViewById(R.id.txt_withdraw_money);
		aliAccountText = (TextView) this.findViewById(R.id.txt_zhifubao_id);
		aliAccountNameText = (TextView) this
				.findViewById(R.id.txt_zhifubao_name);
		phoneInput = (ClearEditText) this.findViewById(R.id.et_input_phone);
		smsInput = (ClearEditText) this.findViewById(R.id.et_input_sms);
		getSmsButton = (Button) this.findViewById(R.id.btn_get_sms);

		errorTipText = (TextView) this.findViewById(R.id.txt_error_tip);

		confirmButton = (Button) this.findViewById(R.id.btn_withdraw_confirm);

		loadingImage = (SimpleDraweeView) this.findViewById(R.id.gif_view);
	}

	private void setListeners() {
		backContainer.setOnClickListener(this);
		phoneInput.setOnClickListener(this);
		getSmsButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}

	private void initData() {
		// The form stays hidden until the account reply (code 10000) or a load error (code -1)
		// calls hideLoading.
		showLoading();

		withdrawMoney = this.getSharedPreferences("tordero_user",
				MODE_PRIVATE).getString("withdrawMoney", "0");

		smsInput.setFocusable(true);
		smsInput.setFocusableInTouchMode(true);
		smsInput.requestFocus();

		withdrawMoneyText.setText(Html
				.fromHtml("<font color='#333333'>提现金额</font>"
						+ "<font color='#03EEDF'>" + withdrawMoney + "元</font>"));

		// The phone is not editable, but a tap still reaches onClick, which tells the user the
		// bound phone cannot be changed.
		phoneInput.setFocusable(false);
		phoneInput.setClickable(true);

		SystemUtil.setHintText(phoneInput, "输入您的手机号", Color.LTGRAY, 16);
		SystemUtil.setHintText(smsInput, "输入短信验证码", Color.LTGRAY, 16);

		loadUserInfo();
	}

	private void showLoading() {
		loadingImage.setVisibility(View.VISIBLE);
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
				Uri.parse("res://drawable/2130838924")).build();

		controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
		loadingImage.setController(controller);

		scrollContent.setVisibility(View.GONE);
	}

	private void hideLoading() {
		Animatable animatable = controller.getAnimatable();
		if (animatable != null && animatable.isRunning()) {
			animatable.stop();
		}

		loadingImage.setVisibility(View.GONE);

		scrollContent.setVisibility(View.VISIBLE);
	}

	/**
	 * Shared by every request this screen sends. Each reply is turned into a Message for handler
	 * rather than updating views here.
	 */
	private ResponseCallback requestListener = new ResponseCallback() {

		@Override
		public void onStream(HttpRequest request, InputStream stream,
				long totalLength) {

		}

		@Override
		public void onResponse(HttpRequest request, String response) {
			Log.i("response", response);
			Message msg = new Message();
			// The request's getTimeout() value selects how the reply is parsed. Any value not
			// listed is ignored.
			switch (request.getTimeout()) {
			// SMS code request
			case 78:

				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jo = new JSONObject(response);

						if (jo.has("isSuccess")
								&& 1 == jo.getInt("isSuccess")) {
							if (jo.has("data")) {
								JSONObject data = jo.getJSONObject("data");
								if (data.has("ecode")) {
									ecode = data.getString("ecode");
									// Ticks every 1000 ms starting at once. Each tick only sends
									// message 100, and the handler callback updates the button.
									countDownTimer = new Timer();
									countDownTimer.schedule(new TimerTask() {

										@Override
										public void run() {
											handler.sendEmptyMessage(100);
										}
									}, 0, 1000);
									// Leaves the whole switch, so a successful reply never reaches
									// the error path below.
									break;
								}
							}
						}

						if (jo.has("msg")) {
							msg.obj = jo.getString("msg");
						}

						// Reached when isSuccess is missing or not 1, or when data or ecode is
						// absent. The server's msg, if any, goes to the inline error text.
						msg.what = 0;
						handler.sendMessage(msg);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			// withdraw submission
			case 79:

				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jo = new JSONObject(response);

						// isSuccess is read with getString here, so a numeric 1 and a string "1"
						// both count as success.
						if (jo.has("isSuccess")
								&& "1".equals(jo.getString("isSuccess"))) {
							msg.what = 9994;
							handler.sendMessage(msg);
							break;
						}

						if (jo.has("msg")) {
							msg.obj = jo.getString("msg");
						}

						msg.what = 0;
						handler.sendMessage(msg);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;
			// withdraw account info
			case 109:

				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jo = new JSONObject(response);

						if (jo.has("isSuccess")
								&& 1 == jo.getInt("isSuccess")) {
							if (jo.has("data")) {
								WithdrawVO data = JSON.parseObject(
										jo.getString("data"),
										WithdrawVO.class);
								msg.obj = data;
								msg.what = 10000;
								handler.sendMessage(msg);
								break;
							}
						}

						if (jo.has("msg")) {
							msg.obj = jo.getString("msg");
						}

						msg.what = -1;
						handler.sendMessage(msg);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				break;

			default:
				break;
			}

		}

		@Override
		public void onError(HttpRequest request, int errorCode) {
			// Only a failed account load is reported. Failed SMS or submit requests produce no
			// message.
			if (request.getTimeout() == 109) {
				Message msg = new Message();
				msg.obj = "加载失败，请稍后重试";
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	};

	private MessageHandler handler = new MessageHandler(
			new Handler.Callback() {

				@Override
				public boolean handleMessage(Message msg) {
					// Codes: 10000 fills the account fields, -1 shows a toast, 9994 opens the
					// success screen, 0 writes the inline error and 100 is a countdown tick.
					switch (msg.what) {
					case 10000:
						hideLoading();

						WithdrawVO data = (WithdrawVO) msg.obj;
						if (data != null) {
							aliAccountText.setText(data.getAliAccount());
							aliAccountNameText.setText(data.getAliAccountName());
							phoneInput.setText(data.getUserPhone());
						}

						break;

					case -1:
						hideLoading();

						String message = (String) msg.obj;
						if (!TextUtils.isEmpty(message)) {
							Toast.makeText(WithdrawConfirmActivity.this,
									message, Toast.LENGTH_SHORT).show();
						}

						break;

					case 9994:
						startActivity(new Intent(WithdrawConfirmActivity.this,
								WithdrawOKActivity.class));
						break;

					case 0:
						String tip = (String) msg.obj;
						if (!TextUtils.isEmpty(tip)) {
							errorTipText.setText(tip);
						}
						break;

					// countdown tick
					case 100:
						// With countdown at 60 the first tick shows "还剩60s". After the tick that
						// shows 1s, countdown is 0, so the next tick restores the button, cancels
						// the timer and sets 61. The trailing decrement then leaves 60 for the
						// next request.
						if (countdown <= 60 && countdown > 0) {
							getSmsButton.setText("还剩" + countdown + "s");
							getSmsButton.setTextColor(Color.LTGRAY);
							getSmsButton.setEnabled(false);
						} else {
							getSmsButton.setText("获取短信验证码");
							getSmsButton.setTextColor(0xff773dfa);
							getSmsButton.setEnabled(true);
							countDownTimer.cancel();
							countdown = 61;
						}
						countdown--;
						break;

					default:
						break;
					}
					return false;
				}
			});

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.back_container:
			showCancelDialog();
			break;

		case R.id.et_input_phone:
			Toast.makeText(this, "您已绑定手机暂不能修改", Toast.LENGTH_SHORT).show();
			break;

		case R.id.btn_get_sms:
			// The button is blocked for 5 seconds whether or not the phone check passes, which
			// prevents repeated taps.
			getSmsButton.setClickable(false);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					getSmsButton.setClickable(true);
				}
			}, 5000);
			if (isPhoneValid()) {
				requestSms();
			}

			break;

		case R.id.btn_withdraw_confirm:
			// Blocks double submission for 3 seconds. Validation failures inside submitWithdraw do
			// not shorten the block.
			confirmButton.setClickable(false);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					confirmButton.setClickable(true);
				}
			}, 3000);
			submitWithdraw();

			break;

		default:
			break;
		}
	}

	private boolean isPhoneValid() {
		String phoneNumber = phoneInput.getText().toString().trim();
		return AccountValidator.checkPhone(appContext, phoneNumber);
	}

	/**
	 * Sends the code request through requestListener, then a second trace request that carries
	 * this request's URL.
	 */
	private void requestSms() {
		String phoneNumber = phoneInput.getText().toString().trim();
		ApiClient client = ApiClient.getInstance(appContext);
		HttpRequest request = client.sendPhoneCode(UserManager.getUserId(),
				phoneNumber, 0);
		RequestWorker worker = new RequestWorker(appContext, requestListener);
		worker.enqueue(request);
		sendRequest(client, request, worker);
	}

	/**
	 * The URL is percent-encoded as UTF-8 before it is passed to traceApp, together with device
	 * info. An encoding failure only skips the trace request.
	 */
	private void sendRequest(ApiClient client, HttpRequest request,
			RequestWorker worker) {
		try {
			HttpRequest logRequest = client.traceApp(
					URLEncoder.encode(request.getUrl(), "UTF-8"),
					DeviceInfoUtils.getDeviceInfo(getApplicationContext()));
			worker.enqueue(logRequest);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private void loadUserInfo() {
		if (!TextUtils.isEmpty(UserManager.getUserId()) || !"0".equals(UserManager.getUserId())) {
			HttpRequest request = ApiClient.getInstance(this)
					.getAccount(UserManager.getUserId());
			RequestWorker worker = new RequestWorker(this, requestListener);
			worker.enqueue(request);
		}
	}

	/**
	 * The empty-code check comes first and has its own message. All other missing fields,
	 * including ecode and a user id of "0", share the "incomplete" toast.
	 */
	private void submitWithdraw() {
		String aliAccount = aliAccountText.getText().toString().trim();
		String aliName = aliAccountNameText.getText().toString().trim();
		String phoneNumber = phoneInput.getText().toString().trim();
		String sms = smsInput.getText().toString().trim();

		if (TextUtils.isEmpty(sms)) {
			Toast.makeText(WithdrawConfirmActivity.this, "验证码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(UserManager.getUserId())
				|| "0".equals(UserManager.getUserId())
				|| TextUtils.isEmpty(aliAccount)
				|| TextUtils.isEmpty(aliName) || TextUtils.isEmpty(withdrawMoney)
				|| TextUtils.isEmpty(phoneNumber)
				|| TextUtils.isEmpty(ecode)) {
			Toast.makeText(this, "内容填写不完整", Toast.LENGTH_SHORT).show();
			return;
		}

		HttpRequest request = ApiClient.getInstance(appContext)
				.addWithdrawRecord(
						UserManager.getUserId(),
						aliAccount, aliName, withdrawMoney, phoneNumber, sms, ecode);
		RequestWorker worker = new RequestWorker(WithdrawConfirmActivity.this,
				requestListener);
		worker.enqueue(request);
	}

	/**
	 * The back key asks for confirmation instead of closing straight away.
	 */
	@Override
	public void onBackPressed() {
		showCancelDialog();
	}

	private void showCancelDialog() {
		// The window's size and content view are set after show().
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.cancel_post_dialog,
				null);
		dialog.getWindow().setContentView(view);

		TextView yes = (TextView) view.findViewById(R.id.btn_yes);
		TextView no = (TextView) view.findViewById(R.id.btn_no);
		TextView tip = (TextView) view.findViewById(R.id.txt_tip);

		tip.setText("确定放弃本次提现？");

		no.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		yes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Confirming closes every activity in ActivityStack, not just this screen.
				ActivityStack.getInstance().finishAll();
			}
		});
	}
}
