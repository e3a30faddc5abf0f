/*
 * Splash screen: it starts analytics, the update check and push, then copies the saved user and
 * VIP fields from the "tordero_user" preferences into the TordeRoApplication singleton. When the
 * stored isFirstIn flag is "0", it binds push to the user id and sends the device token to the
 * server. It then writes isFirstIn as "1" through the application. After 3000 ms it opens
 * GifActivity if the flag read at startup was "0", otherwise MainActivity, and finishes itself.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.UserData;
import com.tordero.data.VipData;
import com.tordero.protocal.Protocal;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;

import java.io.InputStream;

public class StartAppActivity  extends Activity{
	/**
	 * Set from preferences in getSharedData and read again by the delayed jump; "0" marks a first
	 * start.
	 */
	private String isFirstIn = "0" ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	        setContentView(R.layout.login_view); 	
	        StatConfig.setDebugEnable(true);
			StatService.startStatService(this, "YOUR_MTA_APP_KEY", "1.6.2");
	        MobclickAgent.updateOnlineConfig(this);
	        MobclickAgent.openActivityDurationTrack(false); 
	        UmengUpdateAgent.update(this);
	        PushAgent mPushAgent = PushAgent.getInstance(this);
	        mPushAgent.enable();
	        init() ;
	}
	
	private void init() {
		getSharedData() ;
	}
	
	private void initMTAConfig(boolean isDebugMode) {
		if (isDebugMode) {
			StatConfig.setDebugEnable(true);
			StatConfig.setStatSendStrategy(StatReportStrategy.INSTANT);
		} else {
			StatConfig.setDebugEnable(false);
			StatConfig.setAutoExceptionCaught(true);
			StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
		}
	}

	private void getSharedData(){
		// Copies the stored login and VIP fields into TordeRoApplication. Missing fields become
		// "", except not_show and is_question_click, which become "0".
		SharedPreferences sp = this.getSharedPreferences("tordero_user", MODE_PRIVATE) ;
		if(sp != null){
			TordeRoApplication mApplication = TordeRoApplication.getInstance() ;
			String userId = sp.getString("userId", "") ;
			String userName = sp.getString("userName", "") ;
			String point = sp.getString("point", "") ;
			String avatar = sp.getString("avatar", "") ;
			String level = sp.getString("level", "") ;
			String annualExp = sp.getString("annualExp", "") ;
			String loginName = sp.getString("loginName", "") ;
			String tel = sp.getString("tel", "") ;
			String user_skin = sp.getString("user_skin", "") ;
			String not_show = sp.getString("not_show", "0") ;
			String is_question_click = sp.getString("is_question_click", "0") ;
			isFirstIn = sp.getString("isFirstIn", "0") ;
			UserData mUserData = new UserData() ;
			VipData mVipData = new VipData() ;
			mUserData.setUserId(userId);
			mUserData.setUsername(userName);
			mUserData.setAvatar(avatar);
			mUserData.setPoint(point);
			mUserData.setLoginName(loginName);
			mUserData.setTel(tel) ;
			mUserData.setUserSkin(user_skin) ;
			mUserData.setNotShow(not_show);
			mUserData.setIsQuestionClick(is_question_click);
			mUserData.setIsFirstIn(isFirstIn) ;
			mVipData.setAnnualExp(annualExp);
			mVipData.setLevel(level);
			mApplication.setUser(mUserData);
			mApplication.setVip(mVipData);
			// Push binding is attempted only on a first start.
			if("0".equals(isFirstIn)){
				bindPush(userId) ;
			}
			// The isFirstIn field is not changed, so the delayed jump below still sees the value
			// read from preferences.
			mApplication.writePreferences("isFirstIn", "1") ;//第一次进入系统的标识作废
			mApplication.setMessagePush(false) ;
		}
		// Queued on the main looper; after 3000 ms it starts the next screen and finishes this
		// one, which removes the splash from the back stack.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent jump = new Intent();
				if ("0".equals(isFirstIn)) {
					jump.setClass(StartAppActivity.this, GifActivity.class);
				} else {
					jump.setClass(StartAppActivity.this, MainActivity.class);
				}
				StartAppActivity.this.startActivity(jump);
				StartAppActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
			}
		}, 3000);		
	}
	
	/**
	 * Does nothing for an empty user id. A failing addAlias is caught, so the device-token request
	 * is still sent.
	 */
	private void bindPush(String userId){
		String deviceToken = UmengRegistrar.getRegistrationId(StartAppActivity.this) ;
		if(!StringUtils.isEmpty(userId)){
			PushAgent mPushAgent = PushAgent.getInstance(this) ;
			try {  
                mPushAgent.addAlias(userId, "system_user_id");
            } catch (Exception e) {  
                 e.printStackTrace();  
            }  	
			// Sends the user id with the push registration id read above; the callback ignores the
			// reply.
			HttpRequest mHttpRequest = Protocal.getInstance(StartAppActivity.this).updateDevice(userId, deviceToken);
			HttpRun mHttpRun = new HttpRun(this, mOnHttpRunCallBack);
			mHttpRun.sendRequest(mHttpRequest); 
			mPushAgent.enable();
			
		}
	}
	 /**
	  * Every method is empty, so responses and errors from the device update are discarded.
	  */
	 private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

			@Override
			public void onResponseSuccess(HttpRequest httpRequest, InputStream is,
					long totalLength) {
			}

			@Override
			public void onResponseSuccess(HttpRequest httpRequest, String data) {
			}
			

			@Override
			public void onResponseError(HttpRequest httpRequest, int httpStatusCode) {

			}
		};
		/**
		 * Starts the analytics session here and ends it in onPause; unlike the list screen, no
		 * page start or page end is recorded.
		 */
		@Override
		public void onResume() {
		    super.onResume();
		    MobclickAgent.onResume(this);
			StatService.onResume(this);
		}
		public void onPause() {
		    super.onPause();
		    MobclickAgent.onPause(this);
			StatService.onPause(this);
		}
}
