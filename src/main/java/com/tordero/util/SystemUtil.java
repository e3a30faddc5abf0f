/*
 * Collects small Android helpers that each work on their own. They hide the soft keyboard, read
 * the screen height and version name, check whether the app's task is running or a network is
 * usable, style an EditText hint, size an ImageView and find a local IPv4 address. None of them
 * keeps state; each takes what it needs from the Context or view passed in.
 */
package com.tordero.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

/**
 * 一些系统相关的工具方法。
 *
 */
public class SystemUtil {
	
	/**
	 * 隐藏键盘
	 * */
	public static void hideKeyboard(Context ctx, EditText et){
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The EditText only supplies the window token; flag 0 adds no extra hide conditions.
		imm.hideSoftInputFromWindow(et.getWindowToken(),0);
	}
	
	/**
	 * 获取屏幕高度
	 * */
	public static int getScreenHeight(Context ctx){
		WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}
	
	/**
	 * 获取app程序的当前版本名称。
	 * @param context Context对象
	 * @return 应用当前版本的名称
	 * @throws android.content.pm.PackageManager.NameNotFoundException
	 */
	public static String getVersionName(Context context)
			throws PackageManager.NameNotFoundException {
		String packName = context.getPackageName();
		// Flag 0 asks for no extra package data, since only versionName is read;
		// NameNotFoundException passes to the caller.
		PackageInfo packInfo = context.getPackageManager().getPackageInfo(
				packName, 0);
		return packInfo.versionName;
	}
	
	/**
	 * 判断当前应用程序是否有任务在运行
	 * @param context
	 * @return boolean
	 */
	public static boolean isAppForeground(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 100 tasks are examined; runing stays false when none of them matches.
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(100);
		boolean runing = false;
		for (ActivityManager.RunningTaskInfo task : rti) {
			// Counts only a task whose top and base activities both belong to the package
			// com.tordero.
			if (task.topActivity.getPackageName().equals(
					"com.tordero") && task.baseActivity.getPackageName().equals("com.tordero")) {
				runing = true;
				break;
			}
		}
		return runing;
	}
	
	/**
	 * 设置ImageView的宽度。
	 * @return void
	 */
	public static void setImageWidth(Context ctx, ImageView et, int width){
		// The cast requires the ImageView's parent to be a RelativeLayout; other layout params
		// throw ClassCastException. The width goes through DisplayUtils.dpToPx before it is set.
		RelativeLayout.LayoutParams mPara =  (RelativeLayout.LayoutParams) et.getLayoutParams();
		mPara.width = DisplayUtils.dpToPx(ctx, width);
		et.setLayoutParams(mPara);
	}
	
	/**
	 * 设置EditView的提示字体大小与颜色
	 * @param color
	 * @param textSize
	 * */
	public static void setHintText(EditText et, String hint, int color, int textSize){
		et.setHintTextColor(color);
		SpannableString ss = new SpannableString(hint);// 定义hint的值  
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(textSize, true);// 设置字体大小 true表示单位是dip  
        // The span covers every character, from 0 to the length, e.g. 0 to 6 for "Search". The
        // exclusive flags keep it from spreading to text inserted at either end.
        ss.setSpan(ass, 0, ss.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannedString(ss));  
	}
	
	/**
	 * 判断网络是否可用
	 * @param context
	 * @return boolean
	 */

	public static boolean isNetworkAvailable(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null ConnectivityManager is reported as no network.
			if (connectivity == null) {				
				return false;
			} else {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				// Reports true when an active network is connected or connecting; for a Wi-Fi
				// network the Wi-Fi supplicant must also answer a ping.
				if (info != null && info.isAvailable()
						&& info.isConnectedOrConnecting()) {
					if (info.getType() != ConnectivityManager.TYPE_WIFI) {
						return true;
					}
					WifiManager wifiManager =  (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
					return wifiManager.pingSupplicant();
				}
			}

		} catch (Exception e) {
			// Any exception raised while querying is printed, and the method then falls through to
			// report false.
			e.printStackTrace();
		}

		return false;
	}	
	
	/*
	 * 获取本地 ip 地址
	 */

	public static String getLocalIpAddress() {
		try {

			// Returns the first non-loopback IPv4 address in the order that interfaces and their
			// addresses are listed; IPv6 addresses are passed over.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& InetAddressUtils.isIPv4Address(inetAddress
									.getHostAddress())) {
						return inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			Log.e("DevLog", "获取本地ip地址失败");
			ex.printStackTrace();
		}
		// Null comes back when no interface has a non-loopback IPv4 address or when listing the
		// interfaces fails.
		return null;
	}
}
