/*
 * Hosts five tabbed screens and keeps a row of bottom radio buttons in step with the selected tab.
 * On creation it registers with the default EventBus, builds the tabs and click listeners, then
 * sends a version check whose JSON reply can raise a blocking update dialog. Tab changes come from
 * taps on the bottom views or from ChangeTabEvent posts, and both go through checkTab, which
 * relies on the tags added in initView. CartNumEvent posts drive the cart count badge.
 */
package com.tordero.activity;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.UserData;
import com.tordero.data.VipData;
import com.tordero.event.CartNumEvent;
import com.tordero.event.ChangeTabEvent;
import com.tordero.protocal.Protocal;
import com.tordero.util.StringUtils;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 */
public class MainActivity extends TabActivity implements View.OnClickListener {
	private TabHost mTabHost;

	/**
	 * Static, so these hold the buttons of whichever instance ran initView last; checkTab always
	 * sets all five together.
	 */
	private static RadioButton mHomeRadioButton, mHomeTabMlb, mcar, my, msearch;

	/**
	 * Read from the version reply and passed to UpdateAppActivity by the update dialog; keeps its
	 * initial value when the reply has no linkPath.
	 */
	private String updateUrl = "";

	private TextView cartNumTxt;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Undone in onDestroy, so a destroyed instance stops receiving posts.
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_frame);
		init();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 事件接收
	 * @param event
	 */
	public void onEventMainThread(Object event) {

		// 切换到指定的tab
		if (event.getClass().getSimpleName().equals(ChangeTabEvent.class.getSimpleName())) {
			// Events are matched by simple class name, so any other event type passes both tests
			// and is ignored.
			ChangeTabEvent changeTabEvent = (ChangeTabEvent) event;
			checkTab(changeTabEvent.getTag());
		}
		// 更新购物车的数量
		else if (event.getClass().getSimpleName().equals(CartNumEvent.class.getSimpleName())) {
			CartNumEvent cartNumEvent = (CartNumEvent) event;
			String cartNum = cartNumEvent.getValue();

			// The badge shows only a non-null value other than "0" that StringUtils.isEmpty
			// rejects; for example "3" is shown as 3, while null or "0" hides the view with GONE
			// so it takes no space.
			if (cartNum != null && !StringUtils.isEmpty(cartNum) && !"0".equals(cartNum)) {
				cartNumTxt.setVisibility(View.VISIBLE);
				cartNumTxt.setText(cartNum);
			} else {
				cartNumTxt.setVisibility(View.GONE);
			}
		}
	}

	private void init() {
		initView();
		// The version check is sent once per creation; its reply is handled in mOnHttpRunCallBack.
		UpdateApp();
	}

	@SuppressWarnings("unused")
	private void initData() {
		// Copies the values stored under "tordero_user" into the application's user and vip
		// objects; a missing key becomes an empty string, not null.
		getSharedData();
	}

	// 检查新版本
	private void UpdateApp() {
		try {
			// If the package lookup throws, the error is only logged and no check is sent.
			String versionName = getLocalVersionCode(this);
			checkVersion(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

	}

	private void checkVersion(String versionCode) {
		Protocal mProtocal = Protocal.getInstance(this);
		// HttpRun sends the request built by Protocal and reports to mOnHttpRunCallBack, where the
		// reply is matched by request id.
		HttpRequest _HttpRequest = mProtocal.UpdateApp(versionCode);
		HttpRun _HttpRun = new HttpRun(this, mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

	// 获取本地版本名
	public static String getLocalVersionCode(Context context) throws PackageManager.NameNotFoundException {
		// Returns the package's versionName string, not the integer versionCode, and throws if the
		// package manager cannot find this package.
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		String versionName = packInfo.versionName;
		return versionName;
	}

	private void getSharedData() {
		SharedPreferences user_setting = getSharedPreferences("tordero_user", 0);
		if (user_setting != null) {
			TordeRoApplication sa = TordeRoApplication.getInstance();
			String userId = user_setting.getString("userId", "");
			String userName = user_setting.getString("userName", "");
			String point = user_setting.getString("point", "");
			String avatar = user_setting.getString("avatar", "");
			String level = user_setting.getString("level", "");
			String annualExp = user_setting.getString("annualExp", "");
			String loginName = user_setting.getString("loginName", "");
			String tel = user_setting.getString("tel", "");

			// Fresh objects are built on each call and handed to the application; the user fields
			// go to UserData and the level fields to VipData.
			UserData userData = new UserData();
			VipData vipData = new VipData();

			userData.setUserId(userId);
			userData.setUsername(userName);
			userData.setAvatar(avatar);
			userData.setPoint(point);
			userData.setLoginName(loginName);
			userData.setTel(tel);
			vipData.setAnnualExp(annualExp);
			vipData.setLevel(level);
			sa.setUser(userData);
			sa.setVip(vipData);
		}
	}

	private void initView() {
		// 底边的radioButton
		mHomeRadioButton = (RadioButton) findViewById(R.id.home_tab_main);
		mHomeTabMlb = (RadioButton) findViewById(R.id.home_tab_mlb);
		msearch = (RadioButton) findViewById(R.id.home_tab_search);
		mcar = (RadioButton) findViewById(R.id.home_tab_cart);
		my = (RadioButton) findViewById(R.id.home_tab_personal);

		// 购物车中的数量
		cartNumTxt = (TextView) findViewById(R.id.txt_cart_num);

		// tab
		LinearLayout homeContainer = (LinearLayout) findViewById(R.id.home_container);
		LinearLayout searchContainer = (LinearLayout) findViewById(R.id.search_container);
		FrameLayout cartContainer = (FrameLayout) findViewById(R.id.cart_container);
		LinearLayout personContainer = (LinearLayout) findViewById(R.id.personal_container);


		// Tabs are selected by tag, and checkTab and onClick use the same five strings, so a tag
		// renamed here must be renamed there too.
		mTabHost = getTabHost();
		Intent i_search = new Intent(this, SearchActivity.class);
		Intent i_cart = new Intent(this, ShopCarActivity.class);
		Intent i_personal = new Intent(this, UserActivity.class);
		Intent i_mlb = new Intent(this, MeiLiBaoActivity.class);
		Intent i_main = new Intent(this, IndexActivity.class);

		mTabHost.addTab(mTabHost.newTabSpec("MAIN_ACTIVITY").setIndicator("MAIN_ACTIVITY").setContent(i_main));
		mTabHost.addTab(mTabHost.newTabSpec("SEARCH_ACTIVITY").setIndicator("SEARCH_ACTIVITY").setContent(i_search));
		mTabHost.addTab(mTabHost.newTabSpec("MLB_ACTIVITY").setIndicator("MLB_ACTIVITY").setContent(i_mlb));
		mTabHost.addTab(mTabHost.newTabSpec("CART_ACTIVITY").setIndicator("CART_ACTIVITY").setContent(i_cart));
		mTabHost.addTab(mTabHost.newTabSpec("PERSONAL_ACTIVITY").setIndicator("PERSONAL_ACTIVITY").setContent(i_personal));
		// Starts on the home tab with its button checked, as the home branch of checkTab would
		// leave it.
		mTabHost.setCurrentTabByTag("MAIN_ACTIVITY");
		mHomeRadioButton.setChecked(true);

		// The MLB button takes clicks itself, while the other four tabs take them through their
		// surrounding containers.
		mHomeTabMlb.setOnClickListener(this);
		homeContainer.setOnClickListener(this);
		searchContainer.setOnClickListener(this);
		cartContainer.setOnClickListener(this);
		personContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_container:
			checkTab("MAIN_ACTIVITY");
			break;
		case R.id.search_container:
			checkTab("SEARCH_ACTIVITY");
			break;
		case R.id.cart_container:
			checkTab("CART_ACTIVITY");
			break;
		case R.id.personal_container:
			checkTab("PERSONAL_ACTIVITY");
			break;
		case R.id.home_tab_mlb:
			checkTab("MLB_ACTIVITY");
			break;
		default:
			break;
		}
	}

	/**
	 * 选中相应的选项卡
	 * 
	 * @param tab
	 */
	private void checkTab(String tab) {
		// Each branch checks one button, unchecks the other four, then switches the tab host; a
		// tag matching no branch changes nothing. Example: a ChangeTabEvent with tag
		// "CART_ACTIVITY" checks mcar and shows ShopCarActivity.
		if ("MAIN_ACTIVITY".equals(tab)) {
			mHomeTabMlb.setChecked(false);
			mHomeRadioButton.setChecked(true);
			msearch.setChecked(false);
			mcar.setChecked(false);
			my.setChecked(false);
			mTabHost.setCurrentTabByTag("MAIN_ACTIVITY");

		} else if ("SEARCH_ACTIVITY".equals(tab)) {
			mHomeTabMlb.setChecked(false);
			mHomeRadioButton.setChecked(false);
			msearch.setChecked(true);
			mcar.setChecked(false);
			my.setChecked(false);
			mTabHost.setCurrentTabByTag("SEARCH_ACTIVITY");

		} else if ("MLB_ACTIVITY".equals(tab)) {
			mHomeTabMlb.setChecked(true);
			mHomeRadioButton.setChecked(false);
			msearch.setChecked(false);
			mcar.setChecked(false);
			my.setChecked(false);
			mTabHost.setCurrentTabByTag("MLB_ACTIVITY");

		} else if ("CART_ACTIVITY".equals(tab)) {
			mHomeTabMlb.setChecked(false);
			mHomeRadioButton.setChecked(false);
			msearch.setChecked(false);
			mcar.setChecked(true);
			my.setChecked(false);
			mTabHost.setCurrentTabByTag("CART_ACTIVITY");

		} else if ("PERSONAL_ACTIVITY".equals(tab)) {
			mHomeTabMlb.setChecked(false);
			mHomeRadioButton.setChecked(false);
			msearch.setChecked(false);
			mcar.setChecked(false);
			my.setChecked(true);
			mTabHost.setCurrentTabByTag("PERSONAL_ACTIVITY");

		}
	}

	protected void showAlertDialog(String title, String message, String positiveText, DialogInterface.OnClickListener onPositiveClickListener,
			String negativeText, DialogInterface.OnClickListener onNegativeClickListener) {
		// The dialog is shown at once with the given labels and listeners, and unlike the update
		// dialog it can be cancelled.
		new AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(positiveText, onPositiveClickListener)
				.setNegativeButton(negativeText, onNegativeClickListener).show();
	}

	final void openURL(String url) {
		Uri uriUrl = Uri.parse(url);
	}

	/**
	 * Only text replies are handled; stream replies and errors are ignored, so a failed version
	 * check shows nothing.
	 */
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest req, String result) {
			switch (req.getRequestId()) {

			case 14:// 版本更新
				try {
					// If the reply has a "data" member, its string value is parsed as a second
					// JSON object that replaces the outer one, so linkPath and isAvailable are
					// read from that inner object; without "data" they come from the top level.
					JSONObject jsonObject = new JSONObject(result.toString());
					if (jsonObject.has("data")) {
						String data = jsonObject.getString("data");
						// 再格式化一次
						String cleanData = data;
						jsonObject = new JSONObject(cleanData.toString());

					}
					if (jsonObject.has("linkPath")) {
						updateUrl = jsonObject.getString("linkPath");
					}

					// Only the string "false" raises the dialog, and getString also turns a JSON
					// boolean false into "false"; any other value or a missing key shows no
					// prompt.
					if (jsonObject.has("isAvailable")) {
						String isAvailable = jsonObject.getString("isAvailable");
						if (isAvailable.equals("false")) {
							// The dialog is raised through myHandler; updateUrl is already set by
							// now, so the dialog's button passes the new link.
							Message msg = new Message();
							msg.what = 2;
							myHandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}

		@Override
		public void onResponseSuccess(HttpRequest request, InputStream inputStream, long totalBytes) {

		}

		@Override
		public void onResponseError(HttpRequest request, int errorCode) {

		}

	};

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 版本更新提示
			case 2:
				// The dialog cannot be cancelled, so the user must choose: the positive button
				// opens UpdateAppActivity with the link under "updateurl", the negative one
				// finishes this activity.
				new AlertDialog.Builder(MainActivity.this).setTitle("提示").setMessage("您有新版本需要更新")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								Intent intent = new Intent();
								intent.putExtra("updateurl", updateUrl);
								intent.setClass(MainActivity.this, UpdateAppActivity.class);
								startActivity(intent);
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								finish();
							}
						}).setCancelable(false).create().show();
				break;
			}
		}
	};

}
