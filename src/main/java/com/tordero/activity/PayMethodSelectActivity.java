/*
 * Lets the user pick how to pay for an order (Alipay, WeChat or the "shunfeng" option), asks the
 * server to set up payment for that choice, and hands off to the matching pay step. The order
 * number, price and order time come from the launching Intent, and a pay window comes from shared
 * preferences; together they gate the confirm button and set the remaining-time prompt. Network
 * replies arrive in mOnHttpRunCallBack, which turns them into numbered messages for myHandler. The
 * handler then updates the UI, starts Alipay or WeChat, or opens the success or failure screen. An
 * Alipay payment runs: confirm, server returns redirectStr, SDK pay on a worker thread, result
 * parsed, pay return sent to the server, success screen.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.tordero.R;
import com.tordero.data.AddressData;
import com.tordero.data.MeiLiBaoData;
import com.tordero.progressBar.CircleProgressBar;
import com.tordero.protocal.Protocal;
import com.tordero.util.Result;
import com.tordero.util.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodSelectActivity extends Activity implements View.OnClickListener {

	private LinearLayout selectZhiFuBaoContainer;
	private LinearLayout selectWeXinContainer;
	private LinearLayout selectShunFengContainer;
	private Button btn_commit;
	/**
	 * Selected method key: "alipay", "wechat" or "shunfeng". onClick, initData, payorder and
	 * confirmOrderHome compare against these exact strings, and it starts as Alipay.
	 */
	private String payMethod = "alipay";//支付方式

	private ImageView selectAliPayImg;
	private ImageView selectWechatImg;
	private ImageView selectShunfengImg;

	private Context context;
	private double totalPrice;
	private Long orderNumber;
	private CircleProgressBar pbLodingBar;//进度条
	private MeiLiBaoData mlbData;
	private LinearLayout prompt;
	private TextView surplus;
	/**
	 * orderTime plus payTime is the payment deadline; both are compared with Date.getTime(), so
	 * they are treated as milliseconds.
	 */
	private Long orderTime;
	private Long payTime;
	/**
	 * Alipay order string taken from the server reply in the callback and read later by payorder's
	 * worker thread.
	 */
	private String redirectStr;
	private List<AddressData> addressDatas;
	/**
	 * Filled field by field from the server's WeChat data before message 0 sends it.
	 */
	PayReq req;//微信支付请求
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_pay_method);
		context=getApplicationContext();
		req = new PayReq();
		// Registers with the WeChat API object created at field initialisation; message 0
		// registers again with the appid the server returns.
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		// Order matters: initData needs the image views found in initView, and initEvent reads the
		// payTime and orderTime loaded there.
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initView();
		initData();
		initEvent();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		
		Bundle b=getIntent().getExtras();
		// Missing extras default to a price of 0.0 and an orderTime of 0. An orderTime or payTime
		// of 0 makes initEvent skip the remaining-time prompt.
		totalPrice = b.getDouble("totalprice", 0.0);
		orderNumber=b.getLong("orderNumber");
		orderTime=b.getLong("orderTime",0);
		 SharedPreferences preferencess = getSharedPreferences("tordero_pay", MODE_PRIVATE);
		    payTime= preferencess.getLong("pay_time", 0);
		System.out.println("这个订单是"+orderNumber+";这个钱是："+totalPrice);
		TextView titleTxt = (TextView) findViewById(R.id.txt_title);
		
		LinearLayout menuContainer=(LinearLayout)findViewById(R.id.menu_container);
		menuContainer.setVisibility(View.INVISIBLE);
		
		titleTxt.setText("选择支付方式");
		selectZhiFuBaoContainer = (LinearLayout) findViewById(R.id.select_zhifubao);
		selectWeXinContainer = (LinearLayout) findViewById(R.id.select_weixin);
		selectShunFengContainer = (LinearLayout) findViewById(R.id.select_shunfeng);
		
		selectAliPayImg = (ImageView) findViewById(R.id.img_select_alipay);
		selectWechatImg = (ImageView) findViewById(R.id.img_select_WeChat);
		selectShunfengImg = (ImageView) findViewById(R.id.img_select_shunfeng);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		pbLodingBar = (CircleProgressBar) findViewById(R.id.pb_loding);
		prompt=(LinearLayout)findViewById(R.id.prompt);
		surplus=(TextView)findViewById(R.id.surplus);
	
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Marks the image for payMethod. Any value other than "alipay" or "wechat", including
		// empty, falls through to the shunfeng mark.
		if (!StringUtils.isEmpty(payMethod) && payMethod.equals("alipay")) {
			selectAliPayImg.setBackgroundResource(R.drawable.goods_detail_yes);
			selectWechatImg.setBackgroundResource(R.drawable.order_unselect);
			selectShunfengImg.setBackgroundResource(R.drawable.order_unselect);
		} else if (!StringUtils.isEmpty(payMethod)
				&& payMethod.equals("wechat")) {
			selectAliPayImg.setBackgroundResource(R.drawable.order_unselect);
			selectWechatImg.setBackgroundResource(R.drawable.goods_detail_yes);
			selectShunfengImg.setBackgroundResource(R.drawable.order_unselect);
		} else {
			selectAliPayImg.setBackgroundResource(R.drawable.order_unselect);
			selectWechatImg.setBackgroundResource(R.drawable.order_unselect);
			selectShunfengImg.setBackgroundResource(R.drawable.goods_detail_yes);
		}
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		LinearLayout backContainer = (LinearLayout) findViewById(R.id.details_back);
		backContainer.setOnClickListener(this);
		selectZhiFuBaoContainer.setOnClickListener(this);
		selectShunFengContainer.setOnClickListener(this);
		selectWeXinContainer.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		// The prompt appears only when both timestamps are non-zero, and its text is computed once
		// here.
		if (payTime != 0 && orderTime != 0) {
			Surplustime();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_back:
			finish();
			overridePendingTransition(R.anim.push_left_in_new,R.anim.push_left_out_new);
			break;
		case R.id.btn_commit:
			MobclickAgent.onEvent(PayMethodSelectActivity.this,
					"ConfirmOrderHome");
			Date date=new Date();
			long nowTime=date.getTime();
			// Confirms only before the deadline. With orderTime 1,000,000, payTime 1,800,000 and
			// now 2,500,000, the difference is 300,000 > 0, so the request goes out. At now
			// 2,800,000 the difference is 0 and the order counts as closed. Both branches disable
			// the button; only message 24 turns it back on.
			if((orderTime+payTime-nowTime)>0){
				pbLodingBar.setVisibility(View.VISIBLE);
				btn_commit.setBackgroundResource(R.color.select_try_bg);
				btn_commit.setEnabled(false);
				confirmOrderHome();
			}else{
				Toast.makeText(context, "该订单已关闭", 1).show();
				btn_commit.setEnabled(false);
			}
			break;
		case R.id.select_zhifubao:// 支付宝
			payMethod = "alipay";
			selectAliPayImg.setBackgroundResource(R.drawable.goods_detail_yes);
			selectWechatImg.setBackgroundResource(R.drawable.order_unselect);
			selectShunfengImg.setBackgroundResource(R.drawable.order_unselect);
			break;
		case R.id.select_weixin:// 微信
			payMethod = "wechat";
		
			selectAliPayImg.setBackgroundResource(R.drawable.order_unselect);
			selectWechatImg.setBackgroundResource(R.drawable.goods_detail_yes);
			selectShunfengImg.setBackgroundResource(R.drawable.order_unselect);
			break;
		case R.id.select_shunfeng:// 顺丰货到付款
			// Below 69 a toast is shown and the method returns, so the previous selection and its
			// marks stay as they were.
			if (totalPrice < 69) {
				Toast.makeText(PayMethodSelectActivity.this, "您的订单金额少于69元",
						Toast.LENGTH_SHORT).show();
				return;
			} else {
				payMethod = "shunfeng";
				selectAliPayImg.setBackgroundResource(R.drawable.order_unselect);
				selectWechatImg.setBackgroundResource(R.drawable.order_unselect);
				selectShunfengImg.setBackgroundResource(R.drawable.goods_detail_yes);
			}

			break;
		default:
			break;
		}

	}

	/**
	 * 处理支付宝支付结果
	 */
	protected void payMoneyFail(Result result) {
		// Maps the Alipay result code. 6001 (cancel), 6002 (network) and 4000 (failure) open the
		// failure screen and close this one. 9000 posts resultUrl to the server through payReturn,
		// and the success screen waits for that reply. Other codes or an empty result change
		// nothing.
		if (!StringUtils.isEmpty(result.getResult())) {
			if ("6001".equals(result.getResult())) {
				// 支付取消
				Intent it = new Intent(this, OrderPayFailedActivity.class);
				startActivity(it);
				finish();
			} else if ("9000".equals(result.getResult())) {
				// 支付成功
				payReturn(result.getResultUrl());
			} else if ("6002".equals(result.getResult())) {
				Toast.makeText(this, "网络连接出错!", Toast.LENGTH_SHORT).show();
				Intent it = new Intent(this, OrderPayFailedActivity.class);
				startActivity(it);
				finish();
			} else if ("4000".equals(result.getResult())) {
				Toast.makeText(this, "订单支付失败", Toast.LENGTH_SHORT).show();
				Intent it = new Intent(this, OrderPayFailedActivity.class);
				startActivity(it);
				finish();
			}
		}
	}

	/**
	 * 支付宝发起支付，其他方式直接显示支付成功
	 */
	private void payorder() {
		// Reached through message 20. Any method but "alipay" goes straight to the success screen.
		// The Alipay pay call returns only once the SDK has a result, so it runs on a new thread.
		// Its result string is posted back as message 11, so payMoneyFail runs through myHandler.
		if (!"alipay".equals(payMethod)) {
			payMoneySucceed();
		} else {
			new Thread() {
				public void run() {
					AliPay alipay = new AliPay(
							PayMethodSelectActivity.this, myHandler);
					// With an empty redirectStr no message is posted, and the loading bar was
					// already hidden by message 20.
					if (!StringUtils.isEmpty(redirectStr)) {
					
						String result = alipay.pay(redirectStr);
						Message msg=new Message();
						int RQF_PAY=11;
						msg.what=RQF_PAY;
						msg.obj=result;
						 myHandler.sendMessage(msg);
					}
				};
			}.start();
		}
	}

	/**
	 * 支付成功
	 */
	protected void payMoneySucceed() {
		Intent it = new Intent(this, OrderPaySuccessActivity.class);
		startActivity(it);
		finish();
	}
	/**
	 * 确定订单与付款接口
	 */
	private void confirmOrderHome() {
		// Sends GetPaymentmethod with a code chosen per method (5 for "alipay", 11 for "wechat", 3
		// otherwise), the order number and the device IPv4 address from getLocalHostlp. The reply
		// comes back through mOnHttpRunCallBack.
		Protocal oProtocal=Protocal.getInstance(PayMethodSelectActivity.this);
		HttpRequest _HttpRequest=null;
		Log.i("pay",payMethod);
		if("alipay".equals(payMethod)){
			int expressWay = 5;
			_HttpRequest=oProtocal.GetPaymentmethod(expressWay,orderNumber,getLocalHostlp());
			HttpRun _HttpRun=new HttpRun(this,mOnHttpRunCallBack);
			_HttpRun.sendRequest(_HttpRequest);
		}else if("wechat".equals(payMethod)){
			int expressWay = 11;
			_HttpRequest=oProtocal.GetPaymentmethod(expressWay,orderNumber,getLocalHostlp());
			HttpRun _HttpRun=new HttpRun(this,mOnHttpRunCallBack);
			_HttpRun.sendRequest(_HttpRequest);
			
		}else{
			int expressWay = 3;
			_HttpRequest=oProtocal.GetPaymentmethod(expressWay,orderNumber,getLocalHostlp());
			HttpRun _HttpRun=new HttpRun(this,mOnHttpRunCallBack);
			_HttpRun.sendRequest(_HttpRequest);
			
		}
	}
	/**
	 * 支付宝回调
	 */
	private void payReturn(String result){
		// Posts the Alipay resultUrl to the server; the reply goes to the same callback that
		// handles confirmOrderHome's reply.
		HttpRequest _HttpRequest=Protocal.getInstance(PayMethodSelectActivity.this).payReturn(result);
		HttpRun _HttpRun = new HttpRun(this,mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}
	/**
	 * Every HTTP error posts message 24, which hides the loading bar and re-enables confirm.
	 * String replies are dispatched by request id and passed on as handler messages, so UI work
	 * happens in myHandler. The stream variant is ignored.
	 */
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseError(HttpRequest request, int httpErrorCode) {
			System.out.println(request);
			myHandler.sendEmptyMessage(24);
		}

		@Override
		public void onResponseSuccess(HttpRequest request, InputStream is,
				long contentLength) {

		}

		@Override
		public void onResponseSuccess(HttpRequest request, String response) {
			System.out.println(response);
			switch (request.getRequestId()) {
			case 2:
				try {
					// For request id 2: a "msg" key is server error text, shown through message
					// 23. "data" with "redirectStr" is an Alipay order and posts message 20.
					// "data" without it is read as WeChat parameters and posts message 0. An empty
					// reply shows a generic toast. A JSONException is only printed and posts no
					// message.
					if (response!=null &&(!response.equals(""))) {
						JSONObject jobj = new JSONObject(response);
						if (jobj.has("msg")) {
							Message msg = new Message();
							Object msgs = jobj.get("msg");
							msg.obj = msgs;
							msg.what = 23;
							myHandler.sendMessage(msg);
						} else if (jobj.has("data")) {
							if (jobj.getJSONObject("data").has("redirectStr")) {
								redirectStr = new JSONObject(response)
										.getJSONObject("data").getString(
												"redirectStr");
								Message msg = new Message();
								msg.what = 20;
								PayMethodSelectActivity.this.myHandler
										.sendMessage(msg);
							} else {
								// Each field re-parses the whole response. All seven keys must be
								// present, or getString throws and message 0 is never sent.
								req.appId = new JSONObject(response)
										.getJSONObject("data").getString(
												"appid");
								req.partnerId = new JSONObject(response)
										.getJSONObject("data").getString(
												"partnerid");
								req.prepayId = new JSONObject(response)
										.getJSONObject("data").getString(
												"prepayid");
								req.packageValue = new JSONObject(response)
										.getJSONObject("data").getString(
												"package");
								req.nonceStr = new JSONObject(response)
										.getJSONObject("data").getString(
												"noncestr");
								req.timeStamp = new JSONObject(response)
										.getJSONObject("data").getString(
												"timestamp");
								req.sign = new JSONObject(response)
										.getJSONObject("data")
										.getString("sign");
								System.out.println("这个组合值是"+req.sign);
								Message msg = new Message();
								msg.what = 0;
								PayMethodSelectActivity.this.myHandler
										.sendMessage(msg);
							}
						}
					}else{
						Message msg=new Message();
						msg.what=23;
						msg.obj="生成订单失败，请重试!";
						myHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 21:
				try {
					if (response!=null &&(!response.equals(""))) {
						JSONObject object = new JSONObject(response);
						// A pay return that isn't a success shows the server's msg.
						if (object.has("isSuccess") && 1 == object.getInt("isSuccess")) {
							Message msg = new Message();
							msg.what = 21;
							myHandler.sendMessage(msg);
						} else if (object.has("msg")) {
							Message msg = new Message();
							Object msgs = object.get("msg");
							msg.obj = msgs;
							msg.what = 23;
							myHandler.sendMessage(msg);
						}
					}else{
						Message msg=new Message();
						msg.what=23;
						msg.obj="生成订单失败，请重试!";
						myHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * handler消息机制。
	 */
	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Message codes: 0 means the WeChat request is ready, 1 opens success directly, 11
			// carries the Alipay result, 20 means the Alipay order string is ready, 21 means the
			// server confirmed payment, 23 shows msg.obj, and 24 reports a network error.
			switch (msg.what) {
			// 微信支付返回数据
			case 0:
				// Re-registers with the server's appid before sending. finish closes this screen
				// right after the hand-off, so the WeChat result is not handled here.
				msgApi.registerApp(req.appId);
				msgApi.sendReq(req);
				finish();
				break;
			case 1:
				Intent intent = new Intent(
						PayMethodSelectActivity.this,
						OrderPaySuccessActivity.class);
				startActivity(intent);
				finish();
				break;
			case 11:
				// Result parses the raw SDK string. The "PayMoneyFail" event is logged for every
				// Alipay result, including 9000.
				Result result=new Result((String) msg.obj);
				MobclickAgent.onEvent(context, "PayMoneyFail");
				payMoneyFail(result);
				break;
			case 20:
				pbLodingBar.setVisibility(View.INVISIBLE);
				payorder();
				break;
			case 21:
				MobclickAgent.onEvent(context, "PayMoneySucceed");
				payMoneySucceed();
				break;
			case 23:
				// msg.obj is either the server's "msg" value, which can be any JSON type (hence
				// toString), or fixed text.
				Toast.makeText(PayMethodSelectActivity.this, msg.obj.toString(), 0).show();
				break;
			// 网络异常: the loading ends and the order can be confirmed again
			case 24:
				pbLodingBar.setVisibility(View.INVISIBLE);
				btn_commit.setBackgroundResource(android.R.drawable.btn_default);
				btn_commit.setEnabled(true);
				Toast.makeText(PayMethodSelectActivity.this, "网络异常，请重试!", 0).show();
				break;
			}
		}
	};
	/**
	 * 微信支付
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
	 * IPv4 address, skipping IPv6. It returns null if there is none or on SocketException.
	 */
	public String getLocalHostlp(){
		 String ipaddress = null;  
		    try {    
		        Enumeration<NetworkInterface> en = NetworkInterface  
		                        .getNetworkInterfaces();  
		        while (en.hasMoreElements()) {  
		            NetworkInterface nif = en.nextElement();  
		            Enumeration<InetAddress> inet = nif.getInetAddresses();  
		            while (inet.hasMoreElements()) {  
		                InetAddress ip = inet.nextElement();  
		                if (!ip.isLoopbackAddress()  
		                        && InetAddressUtils.isIPv4Address(ip  
		                                .getHostAddress())) {  
		                    ipaddress =ip.getHostAddress();  
		                    return ipaddress;
		                }
		            } 
		        } 
		    } catch (SocketException e) {  
		        Log.e("jiagu", "获取本地ip地址失败");  
		        e.printStackTrace();  
		    }  
		
		
		return ipaddress;
	}
	
	   private void Surplustime() {  
		   prompt.setVisibility(View.VISIBLE);
		   Date date=new Date();
		      long nowTime=date.getTime();
		  // Milliseconds left until the deadline; a negative value shows "0分钟".
		  long timeLong=(orderTime+payTime-nowTime);
		  System.out.println("现在时间是"+nowTime);
		  System.out.println("剩余时间是"+timeLong);
		  if(timeLong<0){
			  surplus.setText("请在0分钟内完成付款");
		  }else{
		    // m is whole seconds, h whole hours and mm the leftover minutes, with seconds
		    // truncated. 5,400,000 ms gives m 5400, h 1 and mm 30, so it shows "1小时30分钟".
		    // 1,500,000 ms gives h 0 and mm 25, so it shows "25分钟".
		    long m=timeLong/1000; // 将毫秒转成秒，再拆成时分
		    long h=m/3600;  
		    long mm=(m-3600*h)/60; 
			  if(h<1){
				  surplus.setText("请在"+mm+"分钟内完成付款");
			  }else{
				  surplus.setText("请在"+h+"小时"+mm+"分钟内完成付款");
			  }
		  }
		    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the same slide animation as the back container. The method returns
		// false for every key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
			overridePendingTransition(R.anim.push_left_in_new,R.anim.push_left_out_new);
		}
		return false;
	}
	/**
	 * 友盟
	 */
	@Override
		public void onResume() {
		// Umeng page tracking uses the class's simple name as the page name; onPageStart here
		// pairs with onPageEnd in onPause.
		super.onResume();
		MobclickAgent.onPageStart(PayMethodSelectActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PayMethodSelectActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
	}
	
}
