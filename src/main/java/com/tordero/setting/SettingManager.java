/*
 * The app server base URL and the app id, held as constants.
 */
package com.tordero.setting;

public class SettingManager {
	public static final String URL = "http://appserver.example/";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

}
