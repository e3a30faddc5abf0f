/*
 * Application entry point: onCreate fills AppContextHolder, then runs global init, network setup,
 * activity tracking, image, analytics and push setup, hotfix loading and the user profile refresh
 * in that order. It also keeps process-wide session values: token, login user id, the screen and
 * order id of a payment. Push notification clicks are routed to screens by matching substrings in
 * the message. Hotfix loading asks the server for a patch URL, downloads it into the files
 * directory and hands the resulting path to the patch manager.
 */
package com.tordero.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tordero.base.IntentRouter;
import com.tordero.base.SHActivityType;
import com.tordero.base.SHWebViewActivity;
import com.tordero.image.SHImageView;
import com.tordero.module.chat.ChatManager;
import com.tordero.module.darenshuo.StarMessageListActivity;
import com.tordero.module.darenshuo.StarSaysDetailActivity;
import com.tordero.module.homepage.MainActivity;
import com.tordero.module.login.LoginActivity;
import com.tordero.module.me.request.GetUserRequest;
import com.tordero.module.me.request.GetVipDetailRequest;
import com.tordero.module.meilibao.MeiLiBaoActivity;
import com.tordero.module.meilibao.MeiLiBaoIntroduceActivity;
import com.tordero.module.order.OrderListDetailActivity;
import com.tordero.module.splash.entities.HotFile;
import com.tordero.module.splash.request.HotFileRequest;
import com.tordero.module.trade.integral.IntegralActivity;
import com.tordero.net.ApiResponse;
import com.tordero.net.NetworkSetup;
import com.tordero.net.callback.ResponseCallback;
import com.tordero.user.UserManager;
import com.tordero.user.entities.UserData;
import com.tordero.user.entities.VipData;
import com.tordero.util.FileDownloader;
import com.tordero.util.Logger;
import com.tordero.util.SystemUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;

public class SHApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        
        // Must come first: NetworkSetup.init below reads AppContextHolder.appContext.
        AppContextHolder.appContext = AppContextHolder.context = this;
        AppContextHolder.application = this;
        
        AppInitializer.getInstance().init(this);
        
        // 网络组件初始化
        NetworkSetup.init(AppContextHolder.appContext, false);
        
        // Feeds the lists that finishActivity, exitApp and background memory release depend on.
        registerActivityLifecycleCallbacks(new ActivityTracker());
        
        // 图片组件初始化
        SHImageView.initFresco(this);
        
        /* 统计分析 */
        AnalyticsHelper.initAnalytics(this);
        
        /* 推送 */
        com.umeng.analytics.b.a(false);
        Logger.debugTagged("device_token = " , UmengRegistrar.getRegistrationId(this));
        
        // Assigned only here, partway through onCreate, so getInstance() and init() return null
        // until this line has run.
        instance = this;
        PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		mPushAgent.setNotificationClickHandler(pushClickHandler);
		
		//修复加载
		initHotfix();
		
		/* 聊天窗口 */
		ChatManager.getInstance().setChatIconVisible(false);
		
		//加载用户信息和vip
		loadUserInfo();
    }

    private static SHApplication instance = null;

    public static SHApplication getInstance(){
        return instance;
    }
    /**
     * 隐藏键盘
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard the user opened explicitly showing.
		imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Empty string, not null, until setToken is called.
     */
    private String token = "";
    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return this.token;
    }
    
    /**
     * Null until setUserId is called.
     */
    private Long userId;
    public void setUserId(Long userId) {
    	this.userId = userId;
    }
    
    // Not getUserId: that name is taken by Context's own (hidden) int getUserId().
    public Long getLoginUserId() {
    	return this.userId;
    }

    /**
     * Returns the same instance as getInstance(); nothing is created.
     */
    public static SHApplication init() {
        return instance;
    }

    /** The screen a payment was started from; the pay result screens pick where to go back by it. */
    private String payPage = "";
    public void setPayActivityName(String name) {
        this.payPage = name;
    }

    /**
     * Writes the same field as setPayActivityName, so the later call wins, and the three getters
     * below all read it: after setCurrentActivityName("X"), getPaySource() returns "X".
     */
    public void setCurrentActivityName(String name) {
        this.payPage = name;
    }

    public String getPaySource() {
        return this.payPage;
    }

    public String getSourceActivity() {
        return this.payPage;
    }

    public String getCurrentActivityName() {
        return this.payPage;
    }

    /**
     * Null until setCurrentOrder is called.
     */
    private Long payOrderId;
    public void setCurrentOrder(Long orderId) {
        this.payOrderId = orderId;
    }

    public Long getPayOrderId() {
        return this.payOrderId;
    }

    /**
     * Finishes each open screen whose class has the given simple name.
     */
    public void finishActivity(String name) {
        // Compares simple names, so every open instance of the class is finished, as are
        // same-named classes in other packages.
        for (Activity activity : ActivityTracker.createdActivities) {
            if (activity.getClass().getSimpleName().equals(name)) {
                activity.finish();
            }
        }
    }
    
    private HotFileRequest hotfixChecker;
    private com.alipay.euler.andfix.b.b patchManager;
    /**
     * 热补丁
     */
	private void initHotfix() {
		patchManager = new com.alipay.euler.andfix.b.b(getApplicationContext());
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // If the package lookup fails, this call is skipped and the trace printed, but the
            // call after the catch still runs.
            patchManager.a(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        patchManager.a();
        hotfixChecker = new HotFileRequest(new ResponseCallback<ApiResponse<HotFile>>() {
            @Override
            public void onResponse(ApiResponse<HotFile> hotFileApiResponse) {
                // Responses that are null, unsuccessful or lack a URL are ignored and nothing is
                // downloaded.
                if (hotFileApiResponse == null || !hotFileApiResponse.isSuccess) return;
                final HotFile data = hotFileApiResponse.data;
                if (data == null || TextUtils.isEmpty(data.hotfileUrl)) return;

                Logger.debugTagged("hotfileUrl", data.hotfileUrl);
                // Both marks must be found: lastIndexOf takes the final slash and indexOf the
                // first "zip".
                final int startIndex = data.hotfileUrl.lastIndexOf("/");
                int endIndex = data.hotfileUrl.indexOf("zip");
                boolean validFileName = (startIndex != -1) & (endIndex != -1);
                if(validFileName){
                    // For a URL ending in /fix_12.zip, fileName is "/fix_12.zip" and patchPrefix
                    // is "/fix_12.", both keeping the leading slash.
                    final String fileName = data.hotfileUrl.substring(startIndex);
                    final String patchPrefix = data.hotfileUrl.substring(startIndex, endIndex);
                    final String patchDir = getFilesDir().getAbsolutePath();
                    FileDownloader downloader = new FileDownloader(data.hotfileUrl, patchDir, getApplicationContext(), fileName, new FileDownloader.DownloadListener() {
                        @Override
                        public void onDownloaded() {
                            try {
                                // Continuing the example, this gives the files directory followed
                                // by "/fix_12.apatch".
                                String path = patchDir + patchPrefix + "apatch";
                                Logger.debugTagged("addpatch", path);
                                patchManager.b(path);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }
                    });
                    downloader.execute();
                }
            }
        });
        hotfixChecker.send();
	}

	/**
     * 释放部分内存
     */
    public static void releaseMemory(Context context){
        // Called by ActivityTracker once no activity remains started, and by exitApp.
        SHImageView.release();
        ChatManager.getInstance().updateChatState(context, false);
    }

    /**
     * 退出应用程序
     */
    public static void exitApp(Context context){
        // Releases memory and finishes every tracked activity before System.exit ends the process.
        releaseMemory(context);
        com.umeng.analytics.b.d(context);
        ActivityTracker.finishAll();
        System.exit(0);
    }
	
	/**
	 * 推送
	 */
	UmengNotificationClickHandler pushClickHandler = new UmengNotificationClickHandler(){
    	// Branches are tried in order and the first substring found in msg.s wins; most add a
    	// "push" flag only when the app is not in the foreground; unmatched messages go to the
    	// default handler.
    	@Override
		public void openActivity(Context context, com.umeng.message.a.a msg) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			System.out.println(msg);
			// The login screen opens when no user id is stored; otherwise MainActivity opens with
			// type 7.
			if(msg.s.contains("HomepageMyActivity")){
				if(TextUtils.isEmpty(UserManager.getUserId())){
					intent.setClassName(context, LoginActivity.class.getName());
					if(!SystemUtil.isAppForeground(context)) {
						bundle.putBoolean("push", true);
					}
				}else{
					intent.setClassName(context, MainActivity.class.getName());
					bundle.putInt("type", 7);
				}
			}
			else if(msg.s.contains("GetWebActivity")){
				bundle.putString("link", msg.u.get("link"));
				intent.setClassName(context, SHWebViewActivity.class.getName());
				if(!SystemUtil.isAppForeground(context)) {
					bundle.putBoolean("push", true);
				}
			}else if(msg.s.contains("StarSaysDetailActivity")){
				bundle.putString("link", msg.u.get("link"));
				intent.setClassName(context, StarSaysDetailActivity.class.getName());
				if(!SystemUtil.isAppForeground(context)) {
					bundle.putBoolean("push", true);
				}
			}else if(msg.s.contains("UpdateAppTip")){
				if(!SystemUtil.isAppForeground(context)) {
					intent.setClassName(context, MainActivity.class.getName());
					bundle.putInt("type", 0);
				} else {
					return;
				}
			}else if (msg.s.contains("IntegralActivity")) {
				intent.setClassName(context, IntegralActivity.class.getName());
				if(!SystemUtil.isAppForeground(context)) {
					bundle.putBoolean("push", true);
				}
			}else if (msg.s.contains("LogisticsActivity")) {
				bundle.putString("orderNumber", msg.u.get("orderNumber"));
				// Replaces the prepared intent; the bundle is still attached below.
				intent = IntentRouter.createActivityIntent(SHActivityType.LOGISTICS);
				if(!SystemUtil.isAppForeground(context)) {
					bundle.putBoolean("push", true);
				}
			} else if (msg.s.contains("OrderListDetailActivity")) {
				bundle.putString("orderNumber", msg.u.get("orderNumber"));
				intent.setClassName(context, OrderListDetailActivity.class.getName());
				if(!SystemUtil.isAppForeground(context)) {
					bundle.putBoolean("push", true);
				}
			} else if (msg.s.contains("StarSaysActivity")) {
				intent.setClassName(context, MainActivity.class.getName());
				bundle.putInt("type", 6);
			} else if (msg.s.contains("StarMessageListActivity")) {
				if(TextUtils.isEmpty(UserManager.getUserId())) {
					intent.setClassName(context, LoginActivity.class.getName());
				} else {
					intent.setClassName(context, StarMessageListActivity.class.getName());
				}
				if(!SystemUtil.isAppForeground(context)) {
					bundle.putBoolean("push", true);
				}
			} else if (msg.s.contains("MeiLiBao")) {
				// A user id of "0" also counts as logged out here.
				if(TextUtils.isEmpty(UserManager.getUserId()) || "0".equals(UserManager.getUserId())) {
					intent.setClassName(context, MeiLiBaoIntroduceActivity.class.getName());
				} else {
					intent.setClassName(context, MeiLiBaoActivity.class.getName());
				}
				if(!SystemUtil.isAppForeground(context)) {
					bundle.putBoolean("push", true);
				}
			} else {
				super.openActivity(context, msg);
				return;
			}
			
			intent.putExtras(bundle);
			// Starting from the Application rather than an Activity requires
			// FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
    };

    /**
     * 加载用户信息和vip
     */
    private void loadUserInfo() {
    	// Runs only when a user id is stored; the profile and VIP requests are independent and
    	// each saves only a successful response with data.
    	String userId = UserManager.getUserId();
    	if(!TextUtils.isEmpty(userId)) {
    		//用户信息
    		GetUserRequest userRequest = new GetUserRequest(userId, new ResponseCallback<ApiResponse<UserData>>() {
				@Override
				public void onResponse(ApiResponse<UserData> response) {
					if(response.isSuccess && response.data != null) {
						UserManager.saveUser(response.data);
					}
				}
			});
    		userRequest.send();
    		//vip
    		GetVipDetailRequest vipRequest = new GetVipDetailRequest(userId, new ResponseCallback<ApiResponse<VipData>>() {
				@Override
				public void onResponse(ApiResponse<VipData> response) {
					if(response.isSuccess && response.data != null) {
						UserManager.saveVip(response.data);
					}
				}
			});
    		vipRequest.send();
    	}
    	
    }
    
}
