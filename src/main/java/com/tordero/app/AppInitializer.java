/*
 * Eager singleton whose init runs global startup for the Application, then disables debug logging,
 * sets the server domain suffix and starts analytics with two fixed flags; SHApplication.onCreate
 * calls it early.
 */
package com.tordero.app;

import android.app.Application;

import com.tordero.base.ServerConfig;
import com.tordero.startup.AppStartup;
import com.tordero.util.Logger;

public class AppInitializer {
	private AppInitializer(){}
	static AppInitializer INSTANCE = new AppInitializer();
	
	public static AppInitializer getInstance() {
		return INSTANCE;
	}
	
	public void init(Application application) {
		// 全局性组件和数据初始化
		AppStartup.init(application);
		// 环境设置
		Logger.debugEnabled = false;
		ServerConfig.domainSuffix = ".com/";
		com.tordero.analytics.AnalyticsHelper.init(application, true, false);
	}
}
