/*
 * Shows a user profile screen with a pull-to-zoom header (avatar, nickname, VIP level), order
 * counts and asset totals, or placeholder values when no user id is stored. When a user id exists,
 * data loads through a chain of four HTTP requests that share one callback: user info, then VIP
 * data, then order counts, then assets. Each later request is started from the handler only after
 * the previous response has been applied to the views. The callback parses each response by
 * request id and posts a Message to mHandler, which updates views and the application's shared
 * user and VIP objects. Taps go through one click listener that sends signed-out users to the
 * login screen for most targets, and two back presses in quick succession leave the app.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.AssetsVo;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.SkinAttributeVo;
import com.tordero.data.UserData;
import com.tordero.data.VipData;
import com.tordero.protocal.Protocal;
import com.tordero.pulltozoomview.PullToZoomScrollViewEx;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tordero.util.UtilParse;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener: initView and initEvent register this activity on each clickable
 * view, and onClick dispatches on the view id.
 */
public class UserActivity extends Activity implements View.OnClickListener {

	/**
	 * Header, zoom and content views are attached to this container in loadViewForCode before any
	 * other lookups run.
	 */
	private PullToZoomScrollViewEx scrollView;
	/**
	 * 登录
	 */
	private RelativeLayout loginContainer;
	/**
	 * 未登录
	 */
	private RelativeLayout unLoginContainer;
	private Button loginBtn;
	private TextView nameTxt;
	private ImageView vipImg;
	private TextView vipTxt;
	private TextView annualExpTxt;
	private SimpleDraweeView userHeadImg;
	
	/**
	 * 佣金
	 */
	private TextView commisionTxt;
	private TextView couponNumTxt;
	private TextView redBagNumTxt;
	private TextView pointTxt;
	private TextView noPayNumTxt;
	private TextView waitNumTxt;
	private TextView waitReciveTxt;
	
	/**
	 * Null or empty means signed out, as tested by isLogin. It is read from the application's user
	 * object in onCreate and again in every onResume, and it feeds the request chain.
	 */
	private String userId;
	private JsonUtils jsonUtils;
	/**
	 * Two fixed decimals for the commission amount, e.g. 12.5 formats as "12.50".
	 */
	private DecimalFormat df=new DecimalFormat("0.00");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        TordeRoApplication application = TordeRoApplication.getInstance();
        // Guards the read so a missing user object leaves userId null, which puts the screen in
        // its signed-out state.
        if(application.getUser_2()!=null){
        userId = application.getUser_2().getUserId();
        }
        jsonUtils = application.getJsonUtils();
		setContentView(R.layout.activity_pull_to_zoom_scroll_view);

		// Must follow setContentView, because it looks up the scroll view in the inflated layout,
		// and must precede init, whose lookups find views inside the inflated header and content.
		loadViewForCode();
		scrollView = (PullToZoomScrollViewEx)findViewById(R.id.scroll_view);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int mScreenWidth = localDisplayMetrics.widthPixels;
		// Header height is 12/25 of the screen width, e.g. a 1080 px wide screen gives 1080 / 25 ×
		// 12 = 518.4, truncated to 518 px.
		LinearLayout.LayoutParams localObject = new LinearLayout.LayoutParams(mScreenWidth, (int) (12.0F * (mScreenWidth / 25.0F)));
		scrollView.setHeaderLayoutParams(localObject);
		
		init();
	}

	private void loadViewForCode() {
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx)findViewById(R.id.scroll_view);
		// Inflated without a parent; the scroll view attaches each piece through its setters
		// below.
		View headView = LayoutInflater.from(this).inflate(R.layout.user_head_view, null, false);
		View zoomView = LayoutInflater.from(this).inflate(R.layout.user_zoom_view, null, false);
		View contentView = LayoutInflater.from(this).inflate(R.layout.user_content, null, false);
		scrollView.setHeaderView(headView);
		scrollView.setZoomView(zoomView);
		scrollView.setScrollContentView(contentView);
	}
	
	/**
	 * initData shows, hides and fills views, so initView must have found them first.
	 */
	private void init(){
		initView();
		initEvent();
		initData();
	}
	
	/**
	 * These ids belong to the header and content layouts, so lookups only succeed after
	 * loadViewForCode has attached them.
	 */
	private void initView(){
		loginContainer = (RelativeLayout) findViewById(R.id.login_container);
		unLoginContainer = (RelativeLayout) findViewById(R.id.unlogin_container);
		loginBtn = (Button) findViewById(R.id.btn_login);
		nameTxt = (TextView) findViewById(R.id.txt_login_name);
		vipImg = (ImageView) findViewById(R.id.img_vip);
		vipTxt = (TextView) findViewById(R.id.txt_vip);
		annualExpTxt = (TextView) findViewById(R.id.txt_annual_exp);
		userHeadImg = (SimpleDraweeView) findViewById(R.id.img_login_head);
		commisionTxt = (TextView) findViewById(R.id.txt_commision);
		couponNumTxt = (TextView) findViewById(R.id.txt_coupon_num);
		redBagNumTxt = (TextView) findViewById(R.id.txt_red_bag_num);
		pointTxt = (TextView) findViewById(R.id.txt_point);
		noPayNumTxt = (TextView) findViewById(R.id.txt_no_pay_num);
		waitNumTxt = (TextView) findViewById(R.id.txt_wait_num);
		waitReciveTxt = (TextView) findViewById(R.id.txt_wait_recive);//等待配送 收货
		TextView seeAllTxt = (TextView) findViewById(R.id.txt_see_all);
		
		ImageView noPayImg = (ImageView) findViewById(R.id.img_no_pay_money);
		ImageView waitDispatchImg = (ImageView) findViewById(R.id.img_wait_dispatch);
		ImageView alreadyFinishImg = (ImageView) findViewById(R.id.img_already_finish);
		ImageView waitReciveImg = (ImageView) findViewById(R.id.img_wait_recive);
		
		RelativeLayout userAddressContainer = (RelativeLayout) findViewById(R.id.user_address_container);//位置
		RelativeLayout userMsgContainer = (RelativeLayout) findViewById(R.id.user_message_container);//消息
		RelativeLayout userPrizeContainer = (RelativeLayout) findViewById(R.id.user_prize_container);//中奖
		RelativeLayout chatContainer = (RelativeLayout) findViewById(R.id.chat_container);//客服
		RelativeLayout personContainer = (RelativeLayout) findViewById(R.id.person_recommend_container);//推荐
		RelativeLayout moreContainer = (RelativeLayout) findViewById(R.id.more_container);//更多
		LinearLayout couponsContainer = (LinearLayout) findViewById(R.id.coupons_container);//优惠卷
		LinearLayout redBagsContainer = (LinearLayout) findViewById(R.id.red_bag_container);//红包
		LinearLayout vipContainer = (LinearLayout) findViewById(R.id.vip_container);//vip
		
		// The four order-status icons each open the order list with a different type code in
		// onClick.
		noPayImg.setOnClickListener(this);
		waitDispatchImg.setOnClickListener(this);
		alreadyFinishImg.setOnClickListener(this);
		waitReciveImg.setOnClickListener(this);
		
		userAddressContainer.setOnClickListener(this);
		userMsgContainer.setOnClickListener(this);
		userPrizeContainer.setOnClickListener(this);
		chatContainer.setOnClickListener(this);
		personContainer.setOnClickListener(this);
		moreContainer.setOnClickListener(this);
		seeAllTxt.setOnClickListener(this);
		couponsContainer.setOnClickListener(this);
		redBagsContainer.setOnClickListener(this);
		vipContainer.setOnClickListener(this);
	}
	
	private void initEvent(){
		loginBtn.setOnClickListener(this);
	}
	
	//判断是否登录
	private void initData(){
		// A signed-in state starts the request chain with the user info request. The rest of the
		// chain runs from mHandler.
		if(isLogin()){//已登录
			loginContainer.setVisibility(View.VISIBLE);
			unLoginContainer.setVisibility(View.GONE);
			getUserData(userId);
		}else{//未登录
			unLoginContainer.setVisibility(View.VISIBLE);
			loginContainer.setVisibility(View.GONE);
            Uri uri = Uri.parse("res://drawable/2130837633");
            userHeadImg.setImageURI(uri);

			// Order counts stay hidden when signed out. Case 46 of the handler shows them again
			// only for non-zero values.
			noPayNumTxt.setVisibility(View.GONE);
			waitNumTxt.setVisibility(View.GONE);
			waitReciveTxt.setVisibility(View.GONE);
			
			couponNumTxt.setText("0张");
			redBagNumTxt.setText("0个");
			pointTxt.setText("0积分");
			commisionTxt.setText("¥ 0.0");
		}
	}
	
	@Override
	public void onClick(View v) {
		// Only the targets that go through goNextActivity check the sign-in state. More, the VIP
		// page and the recommendation request open without it.
		switch (v.getId()) {
		case R.id.more_container://更多
			goTordero();
			break;
		case R.id.coupons_container://代金卷
			goNextActivity(VoucherActivity.class,"");
			break;
		case R.id.btn_login://登录
			login();
			break;
		case R.id.red_bag_container://红包
			goNextActivity(RedBagActivity.class,"");
			break;
		case R.id.txt_see_all://全部订单
			// The type code travels as the "type" extra: "0" for all orders, "21" for unpaid, "22"
			// for awaiting dispatch, "23" for awaiting receipt, "20" for finished.
			goNextActivity(OrderListActivity.class,"0");
			break;
		case R.id.img_no_pay_money://未支付
			goNextActivity(OrderListActivity.class,"21");
			break;
		case R.id.img_wait_dispatch://待发货
			goNextActivity(OrderListActivity.class,"22");
			break;
		case R.id.img_wait_recive://待收货
			goNextActivity(OrderListActivity.class,"23");
			break;
		case R.id.img_already_finish://已完成
			goNextActivity(OrderListActivity.class,"20");
			break;
		case R.id.user_address_container://我的地址
			MobclickAgent.onEvent(this, "MyAddress");
			goNextActivity(AdressActivity.class,"");
			break;
		case R.id.user_message_container://消息
			goNextActivity(MessageActivity.class,"");
			break;
		case R.id.user_prize_container://中奖
			MobclickAgent.onEvent(this, "MyPrize");
			goNextActivity(MyPrizeActivity.class,"");
			break;
		case R.id.chat_container://客服
			MobclickAgent.onEvent(this, "Service");
			goNextActivity(ChatClientActivity.class,"");
			break;
		case R.id.person_recommend_container://推荐页
			getAnswers();
			break;
		case R.id.vip_container://会员权益介绍
		{
			// Opens a fixed help page in a web activity, passed under the "link" key.
			Intent intent=new Intent(this,GetWebActivity.class);
			Bundle bundle=new Bundle();
			bundle.putString("link", "http://help.shop.example/help/memberRightsIntro.html");
			intent.putExtras(bundle);
			startActivity(intent);
			// The slide animation is set on the parent activity that hosts this screen.
			getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
		}
			break;
		default:
			break;
		}
	}
	
	private void goTordero(){
		Intent intent = new Intent(this,MyTordeRoActivity.class);
		startActivity(intent);
		getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
	}
	
	/**
	 * Signed-in users reach the requested activity. Anyone else is sent to LoginActivity whatever
	 * the target was.
	 */
	private void goNextActivity(Class activity,String type){
		if(isLogin()){
			Intent intent = new Intent(this,activity);
			// An empty type adds no extras, so targets such as the address or message screens
			// receive a plain intent.
			if(!StringUtils.isEmpty(type)){
				Bundle bundle = new Bundle();
				bundle.putString("type", type);
				intent.putExtras(bundle);
			}
			startActivity(intent);
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
		}
		// Runs on both branches, so the login screen slides in the same way as the target would.
		getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
	}
	
	/**
	 * 取个人信息
	 * @param userId
	 */
	private void getUserData(String userId){
		// First link of the chain. Its parsed result arrives in the handler as message 7, which
		// then requests VIP data.
		HttpRequest httpRequest = Protocal.getInstance(this).getUserData(userId);
		HttpRun httpRun = new HttpRun(this,mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}
	
	/**
	 * Last link of the chain, started by the handler after the order counts have been shown.
	 */
	private void getUserAssets(String userId){
		HttpRequest httpRequest = Protocal.getInstance(this).getUserAssets(userId);
		HttpRun httpRun = new HttpRun(this,mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}
	
	/**
	 * 取vip 年金,等级
	 * @param userId
	 */
	private void getVipData(String userId){
		// Started from handler case 7 with the id from the user info response. Handler case 8 then
		// requests order counts.
		HttpRequest httpRequest = Protocal.getInstance(this).getVipData(userId);
		HttpRun httpRun = new HttpRun(this,mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}
	
	/**
	 * 向推荐页发request
	 */
	private void getAnswers() {
		// Not part of the load chain: a tap on the recommendation row starts it, and a successful
		// response opens GuideActivity via handler case 39.
		Protocal protocal = Protocal.getInstance(getApplicationContext());
		HttpRequest httpRequest = protocal.getQuestions();
		HttpRun httpRun = new HttpRun(getApplicationContext(), mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}
	
	/**
	 * 取订单的个数
	 */
	private void getOrderNums(String userId){
		Protocal protocal = Protocal.getInstance(getApplicationContext());
		HttpRequest httpRequest = protocal.getOrderNums(userId);
		HttpRun httpRun = new HttpRun(getApplicationContext(), mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}
	
	/**
	 * Opens the login screen unconditionally; the new user id is picked up when onResume runs
	 * again.
	 */
	private void login(){
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
	}

	/**
	 * Shared by every request on this screen. The string overload below switches on the request id
	 * to decide how to parse and which message to post.
	 */
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		
		@Override
		public void onResponseSuccess(HttpRequest httpRequest,
				InputStream ips, long contentLength) {}
		
		@Override
		public void onResponseError(HttpRequest httpRequest, int errorType) {}
		
		@Override
		public void onResponseSuccess(HttpRequest request, String data) {
			System.out.println(data);
			switch (request.getRequestId()) {
			// An exception while parsing is swallowed and nothing is posted, so the VIP, order and
			// asset requests further down the chain are never sent.
			case 7://个人信息
				if (data != null) {
					try {
						JSONObject obj = new JSONObject(data);
						if (obj.has("data")) {
							// Maps the "data" member of the whole response onto a UserData, which
							// travels to the handler in msg.obj.
							UserData user = jsonUtils.fromJSON("data", obj.toString(), UserData.class);
							Message msg = new Message();
							msg.obj = user;
							msg.what = 7;
							mHandler.sendMessage(msg);
						}
					}catch (Exception e) {
					}
				}
				break;
			case 8://vip信息
				// Same pattern as case 7. A parse failure here stops the chain before order counts
				// and assets are requested.
				if (data != null) {
					try {
						Log.i("Loding",data);
						JSONObject obj = new JSONObject(data);
						if (obj.has("data")) {
							VipData vip = jsonUtils.fromJSON("data", obj.toString(), VipData.class);
							Message msg = new Message();
							msg.obj = vip;
							msg.what = 8;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
					}
				}
				break;
			case 39://推荐页问题
				try {
					if(data!=null&&!data.equals("")){
						JSONObject responseJSON = new JSONObject(data);
						// "msg" is tested before "data", so a response carrying both is reported
						// as message 1 and no guide screen opens.
						if(responseJSON.has("msg")){
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}else if(responseJSON.has("data")){
							JSONArray skinAttributeArray = responseJSON.getJSONArray("data");
							List<SkinAttributeVo> skinAttributeVoList = 
									UtilParse.getSkinAttribute(skinAttributeArray,jsonUtils);
							Message msg = new Message();
							msg.what = 39;
							Bundle b = new Bundle();
							// The parsed list is flattened to bytes so it can ride in the Bundle
							// that handler case 39 hands to GuideActivity unchanged.
							b.putByteArray("skinAttributeVoList", SerializeToFlatByte.serializeToByte(skinAttributeVoList));
							msg.setData(b);
							mHandler.sendMessage(msg);
						}
					}else{
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 40://个人资产
				try {
					if(data!=null&&!data.equals("")){
						JSONObject responseJSON = new JSONObject(data);
						// Assets are applied only when isSuccess is the string "1". Any other
						// value posts message 1 carrying the "msg" text, if one is present.
						if(responseJSON.has("isSuccess")){
							String isSuccess = responseJSON.getString("isSuccess");
							if("1".equals(isSuccess)){
								if(responseJSON.has("data")){
									// Parses from the raw response string; the "data" key selects
									// the member to map.
									AssetsVo assetsVo = jsonUtils.fromJSON("data",data, AssetsVo.class);
									Message msg = new Message();
									msg.what = 40;
									msg.obj = assetsVo;
									mHandler.sendMessage(msg);
								}
							}else{
								if(responseJSON.has("msg")){
									String isSuccessDesc = responseJSON.getString("msg");
									Message msg = new Message();
									msg.what = 1;
									msg.obj = isSuccessDesc;
									mHandler.sendMessage(msg);
								}
							}
						}
					}else{
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 46://订单个数
				try {
					if(data!=null&&!data.equals("")){
						JSONObject responseJSON = new JSONObject(data);
						// Same success rule as the assets case: isSuccess must be "1".
						if(responseJSON.has("isSuccess")){
							String isSuccess = responseJSON.getString("isSuccess");
							if("1".equals(isSuccess)){
								if(responseJSON.has("data")){
									JSONObject responseDatasJSON = responseJSON.getJSONObject("data");
									Bundle b = new Bundle();
									// Each count is copied only if present. A missing key leaves
									// that Bundle entry unset, so the handler reads null and keeps
									// the badge hidden.
									if(responseDatasJSON.has("tradeWaitForConfirmCount")){
										String waitRecive = responseDatasJSON.getString("tradeWaitForConfirmCount");
										b.putString("waitRecive", waitRecive);
									}
									
									if(responseDatasJSON.has("tradeWaitForDeliverCount")){
										String waitDeliver = responseDatasJSON.getString("tradeWaitForDeliverCount");
										b.putString("waitDeliver", waitDeliver);
									}
									
									if(responseDatasJSON.has("tradeWaitForPaymentCount")){
										String waitForPay = responseDatasJSON.getString("tradeWaitForPaymentCount");
										b.putString("waitForPay", waitForPay);
									}
									Message msg = new Message();
									msg.setData(b);
									msg.what = 46;
									mHandler.sendMessage(msg);
								}
							}else{
								if(responseJSON.has("msg")){
									String reason = responseJSON.getString("msg");
									Message msg = new Message();
									msg.what = 1;
									msg.obj = reason;
									mHandler.sendMessage(msg);
								}
							}
						}
					}else{
						Message msg = new Message();
						msg.what = 1;
						mHandler.sendMessage(msg);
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
	 * Created with the no-argument constructor during activity construction, so it is bound to
	 * that thread's looper and its view updates run there.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			TordeRoApplication application = TordeRoApplication.getInstance();
			switch (msg.what) {
			// Copies the server values into the application's shared user object and stores them
			// in preferences.
			case 7:
				UserData userDataObj = (UserData)msg.obj;
				if(userDataObj!=null){
					UserData userData = application.getUser_2();
					
					// A null nickname leaves the name label unchanged.
					if (userDataObj.getNick() != null) {
						nameTxt.setText(userDataObj.getNick());
					}
					userData.setUserId(userDataObj.getUserId());
					userData.setUsername(userDataObj.getUsername());
					userData.setTel(userDataObj.getTel());
					userData.setAvatar(userDataObj.getAvatar());
					userData.setPoint(userDataObj.getPoint());
					application.writePreferences("userId", userDataObj.getUserId());
					application.writePreferences("userName", userDataObj.getUsername());
					application.writePreferences("point", userDataObj.getPoint());
					
					application.writePreferences("avatar", userDataObj.getAvatar());
					application.writePreferences("tel", userDataObj.getTel());
					application.writePreferences("point", userDataObj.getPoint());
					if (userDataObj.getAvatar() != null) {
						Uri uri = Uri.parse(userDataObj.getAvatar());
						userHeadImg.setImageURI(uri);
					}
				}
				// Continues the chain with the VIP request, using the id from this response.
				getVipData(userDataObj.getUserId());
				break;
			case 8:
				VipData vipDataObj = (VipData) msg.obj;
				if (vipDataObj != null) {
					VipData vip = application.getVip();
					vip.setAnnualExp(vipDataObj.getAnnualExp());
					vip.setLevel(vipDataObj.getLevel());
					application.writePreferences("level", vipDataObj.getLevel());
					application.writePreferences("annualExp", vipDataObj.getAnnualExp());
					annualExpTxt.setText(vipDataObj.getAnnualExp());
					
					// Levels "0" to "3" each select a label and badge drawable. Any other level
					// leaves the previous label and badge in place.
					if ("0".equals(vipDataObj.getLevel())) {
						vipTxt.setText("普通会员");
						vipImg.setBackgroundResource(R.drawable.zhuan_01);
					} else if ("1".equals(vipDataObj.getLevel())) {
						vipTxt.setText("粉钻会员");
						vipImg.setBackgroundResource(R.drawable.zhuan_02);
					} else if ("2".equals(vipDataObj.getLevel())) {
						vipTxt.setText("紫钻会员");
						vipImg.setBackgroundResource(R.drawable.zhuan_03);
					} else if ("3".equals(vipDataObj.getLevel())) {
						vipTxt.setText("金钻会员");
						vipImg.setBackgroundResource(R.drawable.zhuan_04);
					}
				}
				// Uses the userId field, not the VIP response, to request order counts.
				getOrderNums(userId);
				break;
			case 46:
				Bundle bDatas = msg.getData();
				String waitForPay = bDatas.getString("waitForPay");
				String waitDeliver = bDatas.getString("waitDeliver");
				String waitRecive = bDatas.getString("waitRecive");
				
				// All three badges are hidden first so a count that dropped to zero since the last
				// load disappears.
				noPayNumTxt.setVisibility(View.GONE);
				waitNumTxt.setVisibility(View.GONE);
				waitReciveTxt.setVisibility(View.GONE);
				
				// isZero is true only for a non-zero count, e.g. "2" shows a badge reading 2,
				// while "0" or a missing value keeps it hidden.
				if(isZero(waitForPay)){
					noPayNumTxt.setVisibility(View.VISIBLE);
					noPayNumTxt.setText(waitForPay);
				}
				
				if(isZero(waitDeliver)){
					waitNumTxt.setVisibility(View.VISIBLE);
					waitNumTxt.setText(waitDeliver);
				}
				
				if(isZero(waitRecive)){
					waitReciveTxt.setVisibility(View.VISIBLE);
					waitReciveTxt.setText(waitRecive);
				}
				// Asset totals are requested only after the order counts have been applied, ending
				// the chain.
				getUserAssets(userId);
				break;
			case 40:
				AssetsVo assetsVo = (AssetsVo) msg.obj;
				if(assetsVo!=null){
					// Coupon and red-packet counts get unit suffixes, while the points text is
					// shown as returned.
					couponNumTxt.setText(assetsVo.getCouponCount()+"张");
					redBagNumTxt.setText(assetsVo.getRedpacketCount()+"个");
					pointTxt.setText(assetsVo.getMemberCount());
					// A commission of exactly "0" is shown as "¥0.00" directly. Any other value
					// goes through df for two decimals.
					if("0".equals(assetsVo.getCommissionCount())){
						commisionTxt.setText("¥0.00");
					}else{
						commisionTxt.setText("¥"+df.format(assetsVo.getCommissionCount()));
					}
				}
				break;
			// Forwards the serialized list Bundle built in the callback straight to GuideActivity.
			case 39:
				Bundle bundle = msg.getData();
				Intent intent = new Intent(UserActivity.this, GuideActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
				break;
			}
		};
	};
	
	/**
	 * Despite the name, returns true when the count is worth showing: not null, not empty and not
	 * "0".
	 */
	protected boolean isZero(String orderNum) {
		return orderNum != null&&!StringUtils.isEmpty(orderNum)
				   &&!"0".equals(orderNum);
	}

	/**
	 * Signed in means a non-null, non-empty userId. No server check is made here.
	 */
	private boolean isLogin(){
		return userId !=null && !StringUtils.isEmpty(userId);
	}
    
    /**
     * Milliseconds within which a second back press exits.
     */
    long waitTime = 2000;
    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * show it.
     */
    long touchTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the back key is handled here. Other keys go to the default handling and return its
        // result.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (KeyEvent.KEYCODE_BACK == keyCode) ) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at t shows the hint and stores t. A press at t+1500 is under 2000
            // ms and exits, while one at t+2500 shows the hint again and restarts the window.
            if((currentTime-touchTime)>=waitTime) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                touchTime = currentTime;
            }else{
                // Brings the home screen forward before the process ends, so the user lands on the
                // launcher.
                Intent i= new Intent(Intent.ACTION_MAIN);  
                i.addCategory(Intent.CATEGORY_HOME);  
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                
                // Lets the analytics library record the session end before System.exit stops the
                // process.
                MobclickAgent.onKillProcess(UserActivity.this);
                System.exit(0);
            }
        }else{
            return super.onKeyDown(keyCode, event);
        }
        // Returning true marks the back press as consumed, so the activity does not finish through
        // the default path.
        return flag;
    }
	
	@Override
	public void onResume() {
		// Session tracking in both analytics libraries is paired with the calls in onPause.
		super.onResume();
		MobclickAgent.onResume(this);
		StatService.onResume(this);
		TordeRoApplication application = TordeRoApplication.getInstance();
		// Re-reads the id on each resume, so signing in or out elsewhere takes effect here.
		// Because onResume also follows onCreate, initData runs again at first display.
		userId = application.getUser_2().getUserId();
		initData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
