/*
 * Runs the first withdrawal step. It shows the available balance, asks the server whether a
 * withdrawal is still allowed today, and checks the amount the user enters. The balance comes from
 * the launching intent, or else from the "acs" preference saved from an earlier intent. After the
 * amount passes its checks, it is saved as "withdrawMoney" and the account info is fetched. That
 * reply decides whether to open phone binding, account binding or the confirmation screen.
 * requestListener parses replies by request.getTimeout() and posts coded Messages to handler,
 * which updates the views.
 */
package com.tordero.module.withdraw;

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
import com.tordero.util.MessageHandler;
import com.tordero.util.Preferences;
import com.tordero.util.SystemUtil;
import com.tordero.util.ToastTimer;
import com.tordero.view.ClearEditText;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.RequestWorker.ResponseCallback;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawStartActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout backContainer;

	private ScrollView scrollContent;

	private TextView availableMoneyText;
	private ClearEditText moneyInput;
	private Button nextButton;

	/**
	 * Available balance as text; it is parsed with Double.valueOf when the entered amount is
	 * checked.
	 */
	private String aliveCommission;

	/**
	 * Guards the "acs" write so it happens once per instance.
	 */
	private boolean firstLaunch = true;

	private SimpleDraweeView loadingImage;

	private DraweeController controller;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_start);
		// Registered so that WithdrawConfirmActivity's cancel dialog can also close this screen.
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
		availableMoneyText = (TextView) this
				.findViewById(R.id.txt_can_use_money);
		moneyInput = (ClearEditText) this.findViewById(R.id.et_input_money);
		nextButton = (Button) this.findViewById(R.id.btn_next);

		loadingImage = (SimpleDraweeView) this.findViewById(R.id.gif_view);
	}

	private void setListeners() {
		backContainer.setOnClickListener(this);
		moneyInput.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	private void initData() {
		showLoading();

		// May be null or empty when the intent has no "aliveCommissionShow" extra; the stored
		// "acs" value then fills it in.
		aliveCommission = getIntent().getStringExtra("aliveCommissionShow");

		if (firstLaunch) {
			firstLaunch = false;
			Preferences.getInstance().putString("acs", aliveCommission);
		}

		// Read back from the same "tordero_user" preferences, with "0" as the default. It is only
		// used when the intent supplied nothing.
		String ac = this.getSharedPreferences("tordero_user",
				MODE_PRIVATE).getString("acs", "0");

		if (TextUtils.isEmpty(aliveCommission)) {
			aliveCommission = ac;
		}

		moneyInput.setFocusable(true);
		moneyInput.setFocusableInTouchMode(true);
		moneyInput.requestFocus();

		availableMoneyText.setText(Html
				.fromHtml("<font color='#333333'>可提现金额</font>"
						+ "<font color='#03EEDF'>" + aliveCommission + "元</font>"));

		SystemUtil.setHintText(moneyInput, "输入提现金额", Color.LTGRAY, 16);

		// Asks whether a withdrawal is still allowed today; the reply (code 9995) hides the
		// loading view and enables or blocks the form.
		loadSummary();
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
	 * Handles two replies: today's status (112) and account info (109).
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
			switch (request.getTimeout()) {
			// today's withdraw status
			case 112:

				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject jo = new JSONObject(response);

						if (jo.has("isSuccess")
								&& 1 == jo.getInt("isSuccess")) {
							if (jo.has("data")) {
								JSONObject data = jo.getJSONObject("data");
								if (data.has("widthdraw")) {
									String widthdraw = data
											.getString("widthdraw");
									// The "widthdraw" string is passed through unchanged; the
									// handler treats an empty string as "allowed today".
									msg.obj = widthdraw;
									msg.what = 9995;
									handler.sendMessage(msg);
									break;
								}
							}
						}

						if (jo.has("msg")) {
							msg.obj = jo.getString("msg");
						}

						// Also reached when isSuccess is 1 but data or "widthdraw" is missing, so
						// those replies only show a toast.
						msg.what = -1;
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
			// Only a failed status request is reported; a failed account request is silent.
			if (request.getTimeout() == 112) {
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
					switch (msg.what) {
					case 10000:
						// Routes by what is bound: a missing phone or "0" opens phone binding,
						// then a missing account opens account binding, otherwise the confirmation
						// screen. The loading view is not touched here.
						WithdrawVO data = (WithdrawVO) msg.obj;
						String mobile = data.getUserPhone();
						String aliAccount = data.getAliAccount();

						if (TextUtils.isEmpty(mobile) || "0".equals(mobile)) {
							startActivity(new Intent(appContext,
									WithdrawBindPhoneActivity.class));
						} else if (TextUtils.isEmpty(aliAccount)) {
							startActivity(new Intent(appContext,
									WithdrawBindZhifubaoActivity.class));
						} else {
							startActivity(new Intent(appContext,
									WithdrawConfirmActivity.class));
						}

						break;

					// an empty value means a withdrawal is still allowed today
					case 9995:
						hideLoading();
						String tips = (String) msg.obj;
						if (TextUtils.isEmpty(tips)) {
							moneyInput.setEnabled(true);
							nextButton.setTag("1");
							nextButton.setEnabled(true);
							nextButton
									.setBackgroundResource(R.drawable.corners_bg_violet);
						} else {
							// Input and button stay clickable though blocked, so a tap reaches
							// onClick and shows the once-a-day toast.
							moneyInput.setFocusable(false);
							moneyInput.setClickable(true);

							// The "0" tag is what onClick checks to refuse a withdrawal; "1" or no
							// tag lets the amount checks run.
							nextButton.setTag("0");
							nextButton.setFocusable(false);
							nextButton.setClickable(true);
							nextButton
									.setBackgroundResource(R.drawable.corners_bg_grey);
						}

						break;

					case -1:
						hideLoading();

						String message = (String) msg.obj;
						if (!TextUtils.isEmpty(message)) {
							Toast.makeText(appContext, message,
									Toast.LENGTH_SHORT).show();
						}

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
		case R.id.back_container:
			this.finish();
			break;

		case R.id.btn_next:
			if (!"0".equals((String) nextButton.getTag())) {
				String money = moneyInput.getText().toString().trim();
				if (TextUtils.isEmpty(money)) {
					Toast.makeText(appContext, "请输入提现金额", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// Non-numeric text is treated as no amount entered. Amounts below
				// 1, for example 0.5, are rejected.
				double amount;
				// The parsed amount is compared with the balance below. For example, with a
				// balance of "50", "80" is rejected and "30" passes.
				try {
					amount = Double.valueOf(money);
				} catch (NumberFormatException e) {
					Toast.makeText(appContext, "请输入提现金额", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				if (amount < 1) {
					Toast.makeText(appContext, "提现金额不能为零哦", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				if (Double.valueOf(money) > Double.valueOf(aliveCommission)) {
					Toast.makeText(appContext, "超过可提现金额", Toast.LENGTH_SHORT)
							.show();
					return;
				}

				// Stored before routing. The confirmation screen reads "withdrawMoney" from the
				// "tordero_user" preferences.
				Preferences.getInstance().putString("withdrawMoney", money);
				SystemUtil.hideKeyboard(appContext, moneyInput);
				// Routing waits for the account reply, which arrives as code 10000.
				loadWithdrawInfo();
			} else {
				ToastTimer.makeToast(
						appContext,
						"每天仅可以提交一次提现申请，明天再来吧~",
						4.0).show();
			}
			break;

		case R.id.et_input_money:
			// Only explains the block; when the tag is not "0" the tap does nothing extra.
			if ("0".equals((String) nextButton.getTag())) {
				ToastTimer.makeToast(
						appContext,
						"每天仅可以提交一次提现申请，明天再来吧~",
						4.0).show();
			}
			break;

		default:
			break;
		}
	}

	private void loadSummary() {
		if (!TextUtils.isEmpty(UserManager.getUserId()) || !"0".equals(UserManager.getUserId())) {
			HttpRequest request = ApiClient.getInstance(appContext)
					.getNowdayWithdrawRecord(UserManager.getUserId());
			RequestWorker worker = new RequestWorker(appContext,
					requestListener);
			worker.enqueue(request);
		}
	}

	/**
	 * Uses the same account request as the confirmation screen, but here its reply only decides
	 * which screen opens next.
	 */
	private void loadWithdrawInfo() {
		if (!TextUtils.isEmpty(UserManager.getUserId()) || !"0".equals(UserManager.getUserId())) {
			HttpRequest request = ApiClient.getInstance(appContext)
					.getAccount(UserManager.getUserId());
			RequestWorker worker = new RequestWorker(appContext,
					requestListener);
			worker.enqueue(request);
		}
	}
}
