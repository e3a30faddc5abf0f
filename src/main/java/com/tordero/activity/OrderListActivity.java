/*
 * Shows the signed-in user's orders of one kind, chosen by the "type" intent extra, in a paged
 * pull-to-refresh list, and lets the user pay for, cancel or confirm an order. Every network
 * request goes through HttpRun with the one shared callback, which parses the response by request
 * id and posts a numbered Message to myHandler. handleMessage then updates the list, toasts, or
 * moves to another screen. Paging state lives in page and baseOrders, and pending cancel or
 * confirm actions live in orderNo, isCancel, isPay, cancelNo and confirmNo, which the dialog and
 * confirm() read later.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.tordero.R;
import com.tordero.ReUI.XListView;
import com.tordero.adapter.OrderListAdapter;
import com.tordero.data.BaseOrder;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.Sku;
import com.tordero.event.ChangeTabEvent;
import com.tordero.progressBar.CircleProgressBar;
import com.tordero.protocal.Protocal;
import com.tordero.util.Result;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.HttpRun.OnHttpRunCallBack;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends Activity implements
		XListView.IXListViewListener, OnClickListener {

	private TextView titleTxt, orderNullTxt;
	private XListView xListView;
	private String type;
	private LinearLayout backContainer, menuContainer;
	private String userId;
	/**
	 * Holds only the orders parsed from the latest list response, not the whole list; a new list
	 * replaces it on every successful parse.
	 */
	private List<BaseOrder> baseOrders;
	private List<Sku> skus;
	private OrderListAdapter orderListAdapter;
	private Handler mHandler;
	/**
	 * One-based page number sent with each list request; page 1 means replace the list, and any
	 * higher page means append.
	 */
	private int page = 1;
	private String orderNo;
	/**
	 * Set by pay() or cancelOrder() before the dialog opens, and read later by payDialog() and
	 * confirm() to choose the text and the request.
	 */
	private boolean isPay, isCancel = false;
	private CircleProgressBar pbLodingBar;
	private AlertDialog alertDialog;
	/**
	 * Order numbers of the cancel or confirm request in flight, matched in changeStatus() once the
	 * server reports success.
	 */
	private String cancelNo, confirmNo;
	/**
	 * Payment string taken from a response with request id 22, then passed to AliPay.pay in
	 * payorder().
	 */
	private String redirectStr;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TordeRoApplication tordeRoApplication = TordeRoApplication.getInstance();
		// Registration must be paired with the unregister in onDestroy so this screen can receive
		// ChangeTabEvent.
		EventBus.getDefault().register(this);
		userId = tordeRoApplication.getUser_2().getUserId();
		tordeRoApplication.setPayPage("OrderListActivity");
		setContentView(R.layout.order_list);
		init();
		// Created after init(); only the refresh and load-more callbacks use it, and those run
		// later on user gestures.
		mHandler = new Handler();
	}

	private void init() {
		initView();
		initEvent();
		initData();
	}

	/**
	 * 动态获取view
	 */
	private void initView() {
		titleTxt = (TextView) findViewById(R.id.txt_title);
		backContainer = (LinearLayout) findViewById(R.id.details_back);
		menuContainer = (LinearLayout) findViewById(R.id.menu_container);
		xListView = (XListView) findViewById(R.id.xListView);
		pbLodingBar = (CircleProgressBar) findViewById(R.id.pb_loding);
		orderNullTxt = (TextView) findViewById(R.id.txt_order_isnull);

		xListView.setXListViewListener(this);
		// Load-more starts enabled; case 2 in myHandler turns it off once a page comes back short.
		xListView.setPullLoadEnable(true);
	}

	/**
	 * 添加事件
	 */
	private void initEvent() {
		backContainer.setOnClickListener(this);
		menuContainer.setVisibility(View.INVISIBLE);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Requires the starting intent to carry extras with a "type" string; without extras
		// getExtras() returns null and this line throws.
		type = getIntent().getExtras().getString("type");
		// Each known type sets its own title and empty-list text; any other value keeps the
		// layout's defaults. The value is also sent unchanged to getUserOrders.
		if ("0".equals(type)) {
			titleTxt.setText("全部订单");
			orderNullTxt.setText("咦,您还没有下过单!\n快去逛逛吧~");
		} else if ("21".equals(type)) {
			titleTxt.setText("待付款订单");
			orderNullTxt.setText("没有待付款订单");
		} else if ("20".equals(type)) {
			titleTxt.setText("已完成订单");
			orderNullTxt.setText("没有已完成订单");
		} else if ("23".equals(type)) {
			titleTxt.setText("待收货订单");
			orderNullTxt.setText("没有待收货订单");
		} else if ("22".equals(type)) {
			titleTxt.setText("待配送订单");
			orderNullTxt.setText("没有待配送订单");
		}

		getOrderData();
	}

	/**
	 * 异常处理，当无网络，或无数据时隐藏数据显示
	 */
	private void hideView() {
		// On the first page an empty result hides the whole list behind the empty text; on later
		// pages the orders already shown stay visible.
		if (1 == page) {
			orderNullTxt.setVisibility(View.VISIBLE);
			xListView.setVisibility(View.GONE);
		} else {
			orderNullTxt.setVisibility(View.GONE);
		}
		pbLodingBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_back:
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
			break;
		}
	}

	/**
	 * 获取订单数据
	 */
	private void getOrderData() {
		// The spinner stays up until myHandler handles a result message, because handleMessage
		// hides it first for every message.
		pbLodingBar.setVisibility(View.VISIBLE);
		Protocal p = Protocal.getInstance(this);
		HttpRequest httpRequest = p.getUserOrders(userId, type, page);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 支付订单
	 * @param orderNo 订单编号
	 * @param paytype  是否支付
	 * @param totalprice   总价格
	 * @param ordertime    下单时间
	 */
	public void pay(String orderNo, boolean paytype, double totalprice,
			long ordertime) {
		// isCancel is reset so a pay request is never taken for a cancel left over from an earlier
		// dialog.
		isCancel = false;
		isPay = paytype;
		this.orderNo = orderNo;
		if (isPay) {
			System.out.println("这个时间是"+ordertime);
			// The order time is also saved under "tordero_pay" / "order_time", so other screens
			// can read it without this intent.
			SharedPreferences preference = getSharedPreferences(
					"tordero_pay", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preference.edit();
			editor.putLong("order_time", ordertime);
			editor.commit();
			Intent intentpay = new Intent(OrderListActivity.this,
					PayMethodSelectActivity.class);
			Bundle bundpay = new Bundle();
			bundpay.putDouble("totalprice", totalprice);
			// orderNo must be a decimal number; otherwise Long.parseLong throws
			// NumberFormatException before the pay screen starts.
			bundpay.putLong("orderNumber", Long.parseLong(orderNo));
			bundpay.putLong("orderTime", ordertime);
			intentpay.putExtras(bundpay);
			startActivity(intentpay);
		} else {
			// When paytype is false, the same dialog is used to confirm the order instead of
			// paying for it.
			payDialog();
		}
	}

	/**
	 * 取消订单
	 * @param orderNo 订单编号
	 */
	public void cancelOrder(String orderNo) {
		isCancel = true;
		this.orderNo = orderNo;
		payDialog();
	}

	/**
	 * 取消或确认订单Dialog
	 */
	private void payDialog() {
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would otherwise cover the custom view.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.order_dialog, null);
		alertDialog.getWindow().setContentView(view);
		Button yesBtn = (Button) view.findViewById(R.id.btn_yes);
		Button noBtn = (Button) view.findViewById(R.id.btn_no);
		TextView dialogInfoTxt = (TextView) view
				.findViewById(R.id.txt_dialog_info);
		if (isCancel) {
			dialogInfoTxt.setText("确定取消订单?");
		} else {
			dialogInfoTxt.setText("确定确认订单?");
		}
		noBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});

		yesBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
				// The dialog is dismissed before the request starts, so a second tap cannot send
				// it again.
				confirm();
			}
		});
	}
	
	/**
	 * 确定更新订单
	 */
	protected void confirm() {
		// The spinner is hidden again by myHandler when the result, or the network error, arrives.
		pbLodingBar.setVisibility(View.VISIBLE);
		if (isCancel) {
			cancelNo = orderNo;
			Protocal p = Protocal.getInstance(this);
			HttpRequest httpRequest = p.cancelOrder(userId, orderNo);
			HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
			httpRun.sendRequest(httpRequest);
		} else {
			// This branch only runs for a non-paying confirm; paying goes through
			// PayMethodSelectActivity in pay() and never reaches this dialog.
			if (!isPay) {
				confirmNo = orderNo;
				Protocal p = Protocal.getInstance(this);
				HttpRequest httpRequest = p.confirmOrder(orderNo, userId);
				HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
				httpRun.sendRequest(httpRequest);
			}
		}
	}

	
	/**
	 * 支付成功回调
	 * @param str 支付宝支付成功返回的url地址
	 */
	private void payReturn(String str) {
		// Sends the URL from a successful payment result (code "9000" in case 11) back to the
		// server through the same callback.
		HttpRequest httpRequest = Protocal.getInstance(this).payReturn(str);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 *  开线程调用支付宝接口
	 */
	private void payorder() {
		new Thread() {
			public void run() {
				AliPay alipay = new AliPay(OrderListActivity.this,
						myHandler);
				// With an empty redirectStr nothing is posted, so no result message follows.
				if (!StringUtils.isEmpty(redirectStr)) {
					String str = alipay.pay(redirectStr);
					Message msg = new Message();
					// The result string goes back through myHandler as message 11, so it is parsed
					// and acted on in handleMessage.
					msg.what = 11;
					msg.obj = str;
					myHandler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * 改变当前的订单状态
	 */
	protected void changeStatus() {
		// Changes the first adapter order whose number matches cancelNo or confirmNo, then clears
		// that field so a later call cannot match the same order again.
		List<BaseOrder> orders = orderListAdapter.getOrders();
		for (BaseOrder order : orders) {
			if (order.getOrderNo().equals(cancelNo)) {
				order.setStatus(-2);
				cancelNo = "";
				break;
			}else if(order.getOrderNo().equals(confirmNo)){
				order.setStatus(20);
				confirmNo = "";
				break;
			} 
		}
		orderListAdapter.notifyDataSetChanged();
	}

	/**
	 * 打开订单详情界面{@link OrderListDetailActivity#onCreate(Bundle)}
	 * @param orderNo 订单编号
	 */
	public void goOrderDetailActivity(String orderNo) {
		Intent intent = new Intent(OrderListActivity.this,
				OrderListDetailActivity.class);
		intent.putExtra("orderNo", orderNo);
		startActivity(intent);
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// Refresh resets to page 1 after a 2000 ms delay, so the new first page replaces the
		// adapter data in case 2.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				page = 1;
				getOrderData();
				// Stops the header and footer animations as soon as the request is sent, without
				// waiting for its response.
				onLoad();
			}
		}, 2000);
	}

	/**
	 * 加载完以后重置状态
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("刚刚");
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Moves to the next page, for example from 1 to 2, so case 2 appends the parsed
				// orders instead of replacing them.
				page=++page;
				getOrderData();
				onLoad();
			}
		}, 2000);
	}

	/**
	 * @description 获取EventBus监听事件
	 * @param event
	 */
	public void onEventMainThread(Object event) {
		// Events are matched by simple class name, so any event class named ChangeTabEvent closes
		// this screen.
		if (event.getClass().getSimpleName().equals(ChangeTabEvent.class.getSimpleName())) {
			finish();
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * @description 网络请求回调
	 */
	private OnHttpRunCallBack mOnHttpRunCallBack = new OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest request, InputStream stream,
				long totalLength) {
		}

		@Override
		public void onResponseSuccess(HttpRequest request, String response) {
			// Request id 5 is the order list; ids 21, 22, 26 and 27 are single-action results,
			// each mapped to its own message code.
			switch (request.getRequestId()) {
			case 5:
				try {
					// An empty or null body falls to message 1, the same as a server "msg", and
					// shows the empty view.
					if (response != null && !response.equals("")) {
						JSONObject jobj = new JSONObject(response);
						if (jobj.has("msg")) {
							Message msg = new Message();
							msg.what = 1;
							myHandler.sendMessage(msg);
						} else if (jobj.has("data")) {
							// A "data" object without "tradeOrders" posts message 3, which also
							// shows the empty view.
							if(jobj.getJSONObject("data").has("tradeOrders")){
							JSONObject jsonObject = new JSONObject(response);
							JSONObject dataObject = jsonObject.getJSONObject("data");
							JSONArray jsonArr = dataObject.getJSONArray("tradeOrders");
							// Each order field and each sku field is set only when its key is
							// present, so missing keys keep BaseOrder's and Sku's defaults.
							baseOrders = new ArrayList<BaseOrder>();
							int length = jsonArr.length();
							for (int i = 0; i < length; i++) {
								JSONObject orderObj = (JSONObject) jsonArr.opt(i);
								BaseOrder orders = new BaseOrder();
								// A new sku list is made for each order, so orders never share one
								// list.
								skus = new ArrayList<Sku>();
								if (orderObj.has("orderNumber")) {
									orders.setOrderNo(orderObj.getString("orderNumber"));
								}
								if (orderObj.has("gmtCreate")) {
									orders.setGmtCreate(orderObj.getLong("gmtCreate"));
								}
								if (orderObj.has("isCancel")) {
									orders.setIsCancel(orderObj.getBoolean("isCancel"));
								}
								if (orderObj.has("skus")) {
									JSONArray skuArr = orderObj.getJSONArray("skus");
									int length2 = skuArr.length();
									for (int j = 0; j < length2; j++) {
										Sku sku = new Sku();
										JSONObject skuObj = (JSONObject) skuArr.opt(j);
										if (skuObj.has("id")) {
											sku.setId(skuObj.getString("id"));
										}
										if (skuObj.has("image")) {
											sku.setImage(skuObj.getString("image"));
										}
										if (skuObj.has("skuZhName")) {
											sku.setSkuZhName(skuObj.getString("skuZhName"));
										}
										if (skuObj.has("type")) {
											sku.setType(skuObj.getInt("type"));
										}
										if (skuObj.has("originalPrice")) {
											sku.setOriginalPrice(skuObj.getDouble("originalPrice"));
										}
										if (skuObj.has("price")) {
											sku.setPrice(skuObj.getDouble("price"));
										}
										if (skuObj.has("quantity")) {
											sku.setQuantity(skuObj.getInt("quantity"));
										}
										if (skuObj.has("isSecKill")) {
											sku.setIsSecKill(skuObj.getBoolean("isSecKill"));
										}
										if (skuObj.has("isHaitao")) {
											sku.setIsHaitao(skuObj.getBoolean("isHaitao"));
										}
										if (skuObj.has("isAppPrice")) {
											sku.setIsAppPrice(skuObj.getBoolean("isAppPrice"));
										}
										skus.add(sku);
									}
								}
								orders.setSkus(skus);
								if (orderObj.has("actualPrice")) {
									orders.setActualPrice(orderObj.getDouble("actualPrice"));
								}
								if (orderObj.has("postFee")) {
									orders.setPostFee(orderObj.getDouble("postFee"));
								}
								if (orderObj.has("status")) {
									orders.setStatus(orderObj.getInt("status"));
								}
								if (orderObj.has("payType")) {
									orders.setPayType(orderObj.getInt("payType"));
								}
								if (orderObj.has("isOverWeekTime")) {
									orders.setIsOverWeekTime(orderObj.getBoolean("isOverWeekTime"));
								}
								baseOrders.add(orders);
							}
							
							// Message 2 tells myHandler that baseOrders is ready to be shown; an
							// empty array still reaches this point, and case 2 then shows the
							// empty view.
							Message msg = new Message();
							msg.what = 2;
							myHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 3;
						myHandler.sendMessage(msg);
					}
				} 
					}else {
						Message msg = new Message();
						msg.what = 1;
						myHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 21:
				try {
					if (response != null && !response.equals("")) {
						JSONObject jobj = new JSONObject(response);
						// Only isSuccess equal to 1 posts message 21; any other value posts
						// nothing, and the spinner stays up.
						if (jobj.has("isSuccess")) {
							int isSuccess = jobj.getInt("isSuccess");
							if (1 == isSuccess) {
								Message msg = new Message();
								msg.what = 21;
								myHandler.sendMessage(msg);
							} 
						} else if (jobj.has("msg")) {
							Message msg = new Message();
							msg.obj = jobj.get("msg");
							msg.what = 23;
							myHandler.sendMessage(msg);
						}
					} else {
						// An empty body posts message 23, which toasts the text in msg.obj.
						Message msg = new Message();
						msg.what = 23;
						msg.obj = "生成订单失败，请重试!";
						myHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 22:
				try {
					if (response != null && !response.equals("")) {
						JSONObject jobj = new JSONObject(response);
						// A server "msg" posts message 12, for which myHandler has no case, so it
						// only hides the spinner.
						if (jobj.has("msg")) {
							Message msg = new Message();
							msg.what = 12;
							myHandler.sendMessage(msg);
						} else if(jobj.has("data")){
							JSONObject dataObject = jobj.getJSONObject("data");
							if(dataObject.has("redirectStr")){
								JSONObject object = new JSONObject(response);
								JSONObject data = object.getJSONObject("data");
								// The redirect string is stored in the field before message 20 is
								// posted, because payorder() reads it from there.
								redirectStr = data.getString("redirectStr");
								Message msg = new Message();
								msg.what = 20;
								myHandler.sendMessage(msg);
							} 
						}
					}else{
						Message msg = new Message();
						msg.what = 12;
						myHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 26:
				try {
					if (response != null && !response.equals("")) {
						JSONObject jobj = new JSONObject(response);
						// Success posts message 26, which toasts and marks cancelNo's order
						// through changeStatus(); a server "msg" posts message 13, which only
						// hides the spinner.
						if (jobj.has("isSuccess")) {
							int isSuccess = jobj.getInt("isSuccess");
							if (1 == isSuccess) {
								Message msg = new Message();
								msg.what = 26;
								myHandler.sendMessage(msg);
							} 
						} else if (jobj.has("msg")) {
							Message msg = new Message();
							msg.obj = jobj.get("msg");
							msg.what = 13;
							myHandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 27:
				try {
					if (response != null && !response.equals("")) {
						JSONObject jobj = new JSONObject(response);
						// Same handling as 26, but success posts message 27, which marks
						// confirmNo's order.
						if (jobj.has("isSuccess")) {
							int isSuccess = jobj.getInt("isSuccess");
							if (1 == isSuccess) {
								Message msg = new Message();
								msg.what = 27;
								myHandler.sendMessage(msg);
							}
						} else if (jobj.has("msg")) {
							Message msg = new Message();
							msg.obj = jobj.get("msg");
							msg.what = 14;
							myHandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void onResponseError(HttpRequest request, int responseCode) {
			// Every failed request, whatever its id, ends with the same toast through message 23,
			// which also hides the spinner.
			Message msg = new Message();
			msg.what = 23;
			msg.obj = "网络连接出错!";
			myHandler.sendMessage(msg);
		}
	};
	
	/**
	 * @description 处理网络请求结果
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			pbLodingBar.setVisibility(View.GONE);
			switch (msg.what) {
			case 26:
				Toast.makeText(OrderListActivity.this, "取消订单成功", 0).show();
				changeStatus();
				break;
			case 27:
				Toast.makeText(OrderListActivity.this, "确认收货成功", 0).show();
				changeStatus();
				break;
			case 23:
				Toast.makeText(OrderListActivity.this, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				hideView();
				break;
			case 3:
				hideView();
				break;
			case 2:
				// Load-more is switched back on for each page and only turned off again below when
				// the page is short.
				xListView.setPullLoadEnable(true);
				xListView.setFootsee();
				if (baseOrders != null && !baseOrders.isEmpty()) {
					// A page of fewer than 20 orders is taken as the last one. For example, 15
					// orders disable pull-to-load and hide the footer, while 20 keep it on.
					if (baseOrders.size() < 20) {
						xListView.setPullLoadEnable(false);
						xListView.setFoothind();
					}
					// The first non-empty page creates the adapter with baseOrders. After that,
					// page 1 replaces its data and higher pages add each order in turn.
					if (orderListAdapter == null) {
						orderListAdapter = new OrderListAdapter(OrderListActivity.this,baseOrders);
						xListView.setAdapter(orderListAdapter);
					} else {
						if (page == 1) {
							orderListAdapter.setData(baseOrders);
						} else {
							for (BaseOrder o : baseOrders) {
								orderListAdapter.addBaseOrder(o);
							}
						}
						orderListAdapter.notifyDataSetChanged();
					}
				} else {
					hideView();
				}
				break;
			case 20:
			    payorder();
				break;
			case 21:
				// Payment success opens the success screen and closes this list.
				Intent intent = new Intent(OrderListActivity.this,
						OrderPaySuccessActivity.class);
				startActivity(intent);
		        finish();
				break;
			case 11:
				// Only the result codes "6001", "9000", "6002" and "4000" lead anywhere. "9000"
				// reports back through payReturn, and the other three open the failure screen and
				// finish, with "6002" and "4000" toasting first; any other code does nothing.
				Result result = new Result((String) msg.obj);
				if(!StringUtils.isEmpty(result.getResult())){
					if("6001".equals(result.getResult())){
						Intent newIntent = new Intent(OrderListActivity.this,OrderPayFailedActivity.class);
						startActivity(newIntent);
						finish();
					}else if("9000".equals(result.getResult())){
						payReturn(result.getResultUrl());
					}else if("6002".equals(result.getResult())){
						Toast.makeText(OrderListActivity.this, "网络连接出错!", Toast.LENGTH_SHORT).show();
						Intent newIntent = new Intent(OrderListActivity.this,OrderPayFailedActivity.class);
						startActivity(newIntent);
						finish();
					}else if("4000".equals(result.getResult())){
						Toast.makeText(OrderListActivity.this, "订单支付失败", Toast.LENGTH_SHORT).show();
						Intent newIntent = new Intent(OrderListActivity.this,OrderPayFailedActivity.class);
						startActivity(newIntent);
						finish();
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Page start here and page end in onPause are paired, so the analytics libraries count
		// time only while this screen is visible.
		MobclickAgent.onPageStart(OrderListActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(OrderListActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
