/*
 * Shows the overtime-compensation details of one order. onCreate reads the order number from the
 * launching intent, builds the views and sends one detail request. The response callback parses
 * the JSON reply into the activity's fields and, on success, posts a message to uiHandler carrying
 * the serialized product list. uiHandler then chooses the status, date, amount and tip texts by
 * overTimePayBackStatus and fills the product container. The fields are the only channel between
 * the two callbacks for everything except the products, so they must be written before the message
 * is sent.
 */
package com.tordero.module.detail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.base.BaseActivity;
import com.tordero.base.SHWebViewActivity;
import com.tordero.util.MessageHandler;
import com.tordero.util.SerializeUtil;
import com.tordero.module.order.SkuCompactItemView;
import com.tordero.module.sku.entities.Sku;
import com.tordero.net.ApiClient;
import com.valvifen.lib.http.RequestWorker;
import com.valvifen.lib.http.request.HttpRequest;

import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OverTimePayListActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText, saveText, statusText, expectTimeText,
			actualTimeText, compensateMoneyText, tipText;
	private ImageView menuImage;
	private LinearLayout backLayout, skusContainer, actualDeliverLayout;
	private String orderNumber, msg;
	/**
	 * Filled from the reply. overTimePayBackStatus selects the branch in uiHandler, and betweenDay
	 * with payPrice build the compensation line. Both ints stay 0 when their keys are absent, and
	 * status 0 matches no branch.
	 */
	private int overTimePayBackStatus, betweenDay;
	/**
	 * These start as empty strings, so a reply lacking either date leaves an empty string in the
	 * date view.
	 */
	private String predictDeliveryDate = "", realDeliveryDate = "";
	private double payPrice;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overtime_pay_list);
		initData();
	}

	private void initData() {

		// orderNumber stays null when the activity is started without extras, and the request is
		// still sent with it.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			orderNumber = bundle.getString("orderNumber");
		}

		// Views must be found before listeners are attached and before the request, because the
		// reply handler writes to them.
		initViews();
		initListeners();
		requestDetail();
	}

	private void initViews() {

		titleText = (TextView) findViewById(R.id.txt_title);
		saveText = (TextView) findViewById(R.id.txt_save);
		menuImage = (ImageView) findViewById(R.id.img_menu);
		backLayout = (LinearLayout) findViewById(R.id.details_back);

		statusText = (TextView) findViewById(R.id.txt_status);
		expectTimeText = (TextView) findViewById(R.id.txt_expect_time);
		actualTimeText = (TextView) findViewById(R.id.txt_actual_time);
		compensateMoneyText = (TextView) findViewById(R.id.txt_compensate_money);
		tipText = (TextView) findViewById(R.id.txt_tip);
		skusContainer = (LinearLayout) findViewById(R.id.overpay_con);
		actualDeliverLayout = (LinearLayout) findViewById(R.id.actual_deliver_LL);

		menuImage.setVisibility(View.GONE);
		saveText.setVisibility(View.VISIBLE);
		saveText.setText("规则说明");

		titleText.setText("超时赔");
	}

	private void initListeners() {
		backLayout.setOnClickListener(this);
		saveText.setOnClickListener(this);
	}

	private void requestDetail() {
		HttpRequest req = ApiClient.getInstance(this).getOverTimePayBackDetail(
				orderNumber);
		// callback is a field initializer, so it already exists when onCreate runs this.
		RequestWorker w = new RequestWorker(this, callback);
		w.enqueue(req);
	}

	RequestWorker.ResponseCallback callback = new RequestWorker.ResponseCallback() {

		@Override
		public void onStream(HttpRequest req, InputStream is, long length) {

		}

		@Override
		public void onResponse(HttpRequest req, String response) {
			System.out.println(response);
			// Replies are routed by req.getTimeout(). Only 84 is handled, and other values fall
			// out of the switch untouched.
			switch (req.getTimeout()) {

			// overtime payback detail request
			case 84: {
				// An empty body, a missing isSuccess key, a missing data object or a JSONException
				// produces no message, so the screen keeps its layout defaults.
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						if (json.has("isSuccess")) {
							if (1 == json.getInt("isSuccess")) {
								if (json.has("data")) {
									// The fields below are set on the activity before the message
									// is sent. Only the product list travels inside the bundle.
									Message msg = new Message();
									msg.what = 0x4f;
									Bundle bundle = new Bundle();
									JSONObject dataObject = json
											.getJSONObject("data");
									if (dataObject.has("Msg")) {
										OverTimePayListActivity.this.msg = dataObject
												.getString("Msg");
									}
									if (dataObject.has("overTimePayBackStatus")) {
										OverTimePayListActivity.this.overTimePayBackStatus = dataObject
												.getInt("overTimePayBackStatus");
									}
									if (dataObject.has("PredictDeliveryDate")) {
										OverTimePayListActivity.this.predictDeliveryDate = dataObject
												.getString("PredictDeliveryDate");
									}
									if (dataObject.has("RealDeliveryDate")) {
										OverTimePayListActivity.this.realDeliveryDate = dataObject
												.getString("RealDeliveryDate");
									}
									if (dataObject.has("BetweentDay")) {
										OverTimePayListActivity.this.betweenDay = dataObject
												.getInt("BetweentDay");
									}
									if (dataObject.has("payPrice")) {
										OverTimePayListActivity.this.payPrice = dataObject
												.getDouble("payPrice");
									}
									if(dataObject.has("overTimePayBackProducts")){
										// fastjson parses the product array into Sku objects. The
										// list is stored as a byte array under SkusList and
										// rebuilt by SerializeUtil.deserialize in the handler.
										List<Sku> skus = com.alibaba.fastjson.JSON.parseArray(dataObject.getString("overTimePayBackProducts"),Sku.class);
										// A null or empty list puts nothing in the bundle, so the
										// handler reads null for SkusList.
										if(skus != null && skus.size() > 0){
											bundle.putByteArray("SkusList",SerializeUtil.serialize(skus));
										}
									}
									msg.setData(bundle);
									uiHandler.sendMessage(msg);
								}
							} else {
								if (json.has("msg")) {
									Message msg = new Message();
									msg.what = 0x1;
									uiHandler.sendMessage(msg);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
				break;
			}
		}

		@Override
		public void onError(HttpRequest req, int code) {

		}
	};

	MessageHandler uiHandler = new MessageHandler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case 0x4f: {
				// The server Msg is written into tipText first, but each of statuses 1 through 7
				// overwrites tipText, so it stays visible only for other status values.
				if (!TextUtils.isEmpty(OverTimePayListActivity.this.msg)) {
					tipText.setText(OverTimePayListActivity.this.msg);
				}
				// Statuses 1 and 2 differ only in the status text. Both hide the actual-delivery
				// row and the amount.
				if (1 == OverTimePayListActivity.this.overTimePayBackStatus) {
					statusText.setText("当前状态:赔偿未生效(订单未付款)");
					expectTimeText
							.setText(OverTimePayListActivity.this.predictDeliveryDate);
					actualDeliverLayout.setVisibility(View.GONE);
					compensateMoneyText.setVisibility(View.GONE);
					tipText.setText("若超时未发货,您将获得赔偿");
				} else if (2 == OverTimePayListActivity.this.overTimePayBackStatus) {
					statusText.setText("当前状态:赔偿未生效");
					expectTimeText
							.setText(OverTimePayListActivity.this.predictDeliveryDate);
					actualDeliverLayout.setVisibility(View.GONE);
					compensateMoneyText.setVisibility(View.GONE);
					tipText.setText("若超时未发货,您将获得赔偿");
				} else if (3 == OverTimePayListActivity.this.overTimePayBackStatus) {
					statusText.setText("当前状态:赔偿已生效");
					expectTimeText
							.setText(OverTimePayListActivity.this.predictDeliveryDate);
					actualDeliverLayout.setVisibility(View.GONE);
					compensateMoneyText.setVisibility(View.VISIBLE);
					tipText.setVisibility(View.VISIBLE);
					// The amount is joined by string concatenation. Example: betweenDay 2 and
					// payPrice 10 give a line containing 2 and 10.0, since a double always prints
					// with a decimal part.
					compensateMoneyText.setText("已超时"
							+ OverTimePayListActivity.this.betweenDay
							+ "天,已获得￥"
							+ OverTimePayListActivity.this.payPrice + "赔偿");
					tipText.setText("赔偿金额将在订单发货后打到您的账户余额");
				} else if (4 == OverTimePayListActivity.this.overTimePayBackStatus) {
					statusText.setText("当前状态:赔偿未生效");
					expectTimeText
							.setText(OverTimePayListActivity.this.predictDeliveryDate);
					actualDeliverLayout.setVisibility(View.VISIBLE);
					compensateMoneyText.setVisibility(View.GONE);
					actualTimeText
							.setText(OverTimePayListActivity.this.realDeliveryDate);
					tipText.setText("若超时未发货,您将获得赔偿");
				} else if (5 == OverTimePayListActivity.this.overTimePayBackStatus) {
					statusText.setText("当前状态:赔偿已生效");
					actualDeliverLayout.setVisibility(View.VISIBLE);
					compensateMoneyText.setVisibility(View.VISIBLE);
					tipText.setVisibility(View.VISIBLE);
					expectTimeText
							.setText(OverTimePayListActivity.this.predictDeliveryDate);
					actualTimeText
							.setText(OverTimePayListActivity.this.realDeliveryDate);
					compensateMoneyText.setText("已超时"
							+ OverTimePayListActivity.this.betweenDay
							+ "天,已获得￥"
							+ OverTimePayListActivity.this.payPrice + "赔偿");
					tipText.setText("赔偿金额已打到您的账户余额,请注意查收");

				} else if (6 == OverTimePayListActivity.this.overTimePayBackStatus) {
					statusText.setText("当前状态:赔偿未生效");
					actualDeliverLayout.setVisibility(View.GONE);
					compensateMoneyText.setVisibility(View.GONE);
					tipText.setVisibility(View.VISIBLE);
					expectTimeText
							.setText(OverTimePayListActivity.this.predictDeliveryDate);
					tipText.setText("用户要求取消订单或部分商品,赔付失效");
				} else if (7 == OverTimePayListActivity.this.overTimePayBackStatus) {
					statusText.setText("当前状态:赔偿已生效");
					expectTimeText
							.setText(OverTimePayListActivity.this.predictDeliveryDate);
					compensateMoneyText.setText("订单或部分商品已取消，共获得￥"
							+ OverTimePayListActivity.this.payPrice + "赔偿");
					actualDeliverLayout.setVisibility(View.GONE);
					compensateMoneyText.setVisibility(View.GONE);
					compensateMoneyText.setVisibility(View.VISIBLE);
					tipText.setText("赔偿金额已打到您的账户余额,请注意查收");
				}
				// The container is cleared and refilled only for a non-empty list. Otherwise its
				// current children stay as they are.
				List<Sku> skus = (List<Sku>) SerializeUtil.deserialize(msg.getData().getByteArray("SkusList"));
				if(skus != null && skus.size() > 0){
					skusContainer.removeAllViews();
					for(int i = 0 ; i < skus.size(); i++){
						Sku sku = skus.get(i);
						// Each Sku gets its own SkuCompactItemView built on appContext, and its
						// root view is appended in list order.
						SkuCompactItemView skuView = new SkuCompactItemView(appContext);
						skuView.bindSku(sku);
						skusContainer.addView(skuView.getRootView());
					}
				}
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
		// Only the back area and the rules text register this listener, in initListeners.
		switch (v.getId()) {

		case R.id.details_back:
			finish();
			break;
		case R.id.txt_save: {
			Intent instructionIntent = new Intent(this,
					SHWebViewActivity.class);
			Bundle b = new Bundle();
			// The page address is passed to SHWebViewActivity under the key link.
			b.putString("link", "http://trade.m.shop.example/u/orderOverTimeInstruction.html");
			instructionIntent.putExtras(b);
			startActivity(instructionIntent);
		}
			break;

		default:
			break;
		}

	}

}
