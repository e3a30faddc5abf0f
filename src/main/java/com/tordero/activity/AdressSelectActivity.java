/*
 * Shows the signed-in user's addresses fetched from the server and lets the user either pick one
 * or open it for editing, depending on a mode toggled from the title bar. getAddress sends the
 * request. The HTTP callback parses the reply and packs the list as serialized bytes into a
 * Message. myHandler unpacks it on the main thread, puts the default address first and refreshes
 * the adapter. The shared field select decides both what a row tap does and how AppAdapter draws
 * each row, and coming back from the add or edit screens with RESULT_OK reloads the list.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.data.AddressData;
import com.tordero.data.TordeRoApplication;
import com.tordero.progressBar.CircleProgressBar;
import com.tordero.protocal.Protocal;
import com.tordero.protocal.YangXiao;
import com.tordero.util.ArrayUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 选择地址
 */
public class AdressSelectActivity extends Activity implements View.OnClickListener {

	/** 列表适配器 */
	private AppAdapter mAdapter;
	/** 地址列表 */
	private ListView mListView;
	/** 地址 */
	private List<AddressData> addressDatas = new ArrayList<AddressData>();
	/** 新加地址点击 */
	private LinearLayout addAddressContainer;
	/** 返回点击 */
	private LinearLayout backContainer;
	/** 底部菜单 */
	private LinearLayout menuContainer;
	/** 编辑 */
	private TextView saveTxt;
	/** 地址选择还是地址编辑 */
	private boolean select = true;
	/** 用户id */
	private String userId;
	/**
	 * Spinner shown while a fetch is in flight; myHandler hides it on both success and failure.
	 */
	private CircleProgressBar circleProgressBar;
	/**
	 * Id of the currently chosen address, passed in by the caller under the extra selectValue; in
	 * select mode the row whose id matches it gets a check mark.
	 */
	private String selectValue;

	/**
	 * Parser taken from the application object, used to turn the addressList JSON array into
	 * AddressData objects.
	 */
	private JsonUtils jsonUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adress_select);
		TordeRoApplication sa = TordeRoApplication.getInstance();
		// The user id is read once here and reused by every fetch in getAddress.
		userId = sa.getUser_2().getUserId();
		jsonUtils = sa.getJsonUtils();
		init();
	}

	private void init() {
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		TextView txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("选择地址");
		backContainer = (LinearLayout) findViewById(R.id.details_back);
		saveTxt = (TextView) findViewById(R.id.txt_save);
		ImageView menuImg = (ImageView) findViewById(R.id.img_menu);
		saveTxt.setText("编辑");
		saveTxt.setVisibility(View.VISIBLE);
		menuImg.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.adress);
		addAddressContainer = (LinearLayout) findViewById(R.id.add_address_container);
		menuContainer = (LinearLayout) findViewById(R.id.menu_container);
		circleProgressBar = (CircleProgressBar) findViewById(R.id.progress_loding);
	}

	private void initData() {
		Bundle bundle = getIntent().getExtras();
		// Reads the caller's extras directly, so the activity expects to be launched with an
		// extras bundle; the first fetch then starts.
		selectValue = bundle.getString("selectValue");
		getAddress();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any child that returns RESULT_OK triggers a reload, whatever the request code, since
		// both the add and the edit screens are started with code 1.
		if (Activity.RESULT_OK == resultCode) {
			getAddress();
		}
	}

	private void initEvent() {
		addAddressContainer.setOnClickListener(this);
		backContainer.setOnClickListener(this);
		menuContainer.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the row from the adapter so the position matches the reordered list, with
				// the default address first.
				AddressData addressData = (AddressData) mListView.getAdapter()
						.getItem(position);
				if (select) {
					// In select mode the launching intent is reused, so the caller's original
					// extras travel back together with the serialized address.
					Intent intent = getIntent();
					Bundle bundle = intent.getExtras();
					bundle.putByteArray("addressData",
							SerializeToFlatByte.serializeToByte(addressData));
					intent.putExtras(bundle);
					AdressSelectActivity.this.setResult(
							Activity.RESULT_OK, intent);
					finish();
					overridePendingTransition(R.anim.push_left_in_new,
							R.anim.push_left_out_new);
				} else {
					// In edit mode the address goes to EditAdressActivity as serialized bytes;
					// when that screen returns RESULT_OK, onActivityResult reloads the list.
					Intent intent = new Intent(AdressSelectActivity.this,
							EditAdressActivity.class);
					Bundle bundle = new Bundle();
					bundle.putByteArray("addressData",
							SerializeToFlatByte.serializeToByte(addressData));
					bundle.putString("key", "EDIT_SELECT_ADDRESS");
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
					overridePendingTransition(R.anim.push_right_in_new,
							R.anim.push_right_out_new);
				}
			}
		});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.details_back:
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
			break;
		// 编辑
		case R.id.menu_container:
			// Flips between select and edit mode and relabels the button; the list must be redrawn
			// because getView styles rows by this flag.
			if (select) {
				saveTxt.setText("完成");
				select = false;
			} else {
				saveTxt.setText("编辑");
				select = true;
			}

			if (null != mAdapter) {
				mAdapter.notifyDataSetChanged();
			}
			break;
		// Adding is blocked only once the list holds nine or more entries (size above 8);
		// otherwise AddAdressActivity opens with key ADD_SELECT_ADDRESS, and its RESULT_OK reloads
		// the list.
		case R.id.add_address_container:
			// 地址数超过8个时不再添加
			if (null != addressDatas && addressDatas.size() > 0
					&& addressDatas.size() > 8) {
				Toast.makeText(this, "请输入详细地址", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent(this, AddAdressActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("key", "ADD_SELECT_ADDRESS");
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_right_in_new,
						R.anim.push_right_out_new);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
		}
		return false;
	}

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest request, String retValue) {
			System.out.println(retValue);
			// Only request id 1, the address fetch, is handled; replies for other ids are ignored.
			switch (request.getRequestId()) {
			case 1:
				try {
					JSONObject resJson = new JSONObject(retValue);
					// A what 13 message is sent whenever the JSON parses, even without success or
					// data, so the spinner is always hidden; in those cases its bundle lacks
					// addressDataList.
					Message message = new Message();
					if (resJson.has("isSuccess")) {
						Bundle bundle = new Bundle();
						String isSuccess = resJson.getString("isSuccess");
						if ("1".equals(isSuccess) && resJson.has("data")) {
							JSONObject dataObject = resJson
									.getJSONObject("data");
							if (dataObject.has("addressList")) {
								AddressData[] addressDatas = (AddressData[]) jsonUtils
										.fromJSON("addressList",
												dataObject.toString(),
												AddressData[].class);
								// An empty array also leaves the bundle without addressDataList.
								if (null != addressDatas
										&& addressDatas.length > 0) {
									bundle.putSerializable(
											"addressDataList",
											SerializeToFlatByte
													.serializeToByte(ArrayUtils
															.arrayToList(addressDatas)));
								}
							}
						}
						message.setData(bundle);
					}
					message.what = 13;
					myHandler.sendMessage(message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void onResponseSuccess(HttpRequest request, InputStream is,
				long totalSize) {

		}

		@Override
		public void onResponseError(HttpRequest request, int error) {
			System.out.println(request);
			// A network failure is reported as what 1 with the text in obj, which the handler
			// shows after emptying the list.
			myHandler.sendMessage(myHandler.obtainMessage(1, "网络请求失败"));
		}

	};
	/**
	 * Created with the no-argument constructor while the activity is built, so messages from the
	 * HTTP callback are handled on the main thread, where views are updated.
	 */
	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 13:
				circleProgressBar.setVisibility(View.INVISIBLE);
				List<AddressData> addressDataList = (List<AddressData>) SerializeToFlatByte
						.restoreObject(msg.getData().getByteArray(
								"addressDataList"));
				// Rebuilds the shared list in place so AppAdapter, which reads addressDatas
				// directly, sees the new rows. Entries flagged TRUE are inserted at the front,
				// FALSE ones are appended, and entries matching neither are dropped. For A(FALSE),
				// B(TRUE), C(FALSE) the result is B, A, C.
				addressDatas.clear();
				if (null != addressDataList && addressDataList.size() > 0) {
					for (int i = 0, length = addressDataList.size(); i < length; i++) {
						if (YangXiao.FALSE.equals(addressDataList.get(i)
								.getIsDefault())) {
							addressDatas.add(addressDataList.get(i));
						} else if (YangXiao.TRUE.equals(addressDataList.get(i)
								.getIsDefault())) {
							addressDatas.add(0, addressDataList.get(i));
						}
					}
				}
				// The adapter is created on the first load and only notified on later loads.
				if (null == mAdapter) {
					mAdapter = new AppAdapter();
					mListView.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 1:
				circleProgressBar.setVisibility(View.INVISIBLE);
				addressDatas.clear();
				if (null != mAdapter) {
					mAdapter.notifyDataSetChanged();
				}
				Toast.makeText(AdressSelectActivity.this, msg.obj.toString(),
						Toast.LENGTH_SHORT).show();
				break;
			// 地址
			case 3:
				// A what 3 message starts a new fetch.
				getAddress();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	private void getAddress() {
		circleProgressBar.setVisibility(View.VISIBLE);
		Protocal protocal = Protocal.getInstance(this);
		HttpRequest request = protocal.getAddress(userId);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(request);
	}

	/**
	 * Reads addressDatas and the activity's select and selectValue fields directly, so every
	 * change to them must be followed by notifyDataSetChanged.
	 */
	class AppAdapter extends BaseAdapter {

		public int getCount() {
			return addressDatas.size();
		}

		public AddressData getItem(int position) {
			return addressDatas.get(position);
		}

		public long getItemId(int position) {
			// Ids are positions, so they change whenever the list is reordered.
			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.activity_adress_select_item, null);
				holder = new ViewHolder(convertView);
			}
			// The ViewHolder constructor stores itself as the view's tag, so the tag is present
			// for both freshly inflated and recycled views.
			holder = (ViewHolder) convertView.getTag();
			AddressData addressData = getItem(position);
			holder.addressNameTxt.setText(addressData.getFullName().toString());
			// TotalAddress
			holder.addressTxt.setText(addressData.getTotalAddress().toString());
			// 个人信息电话
			holder.mobileTxt.setText(addressData.getMobilePhone().toString());

			// 默认
			if (YangXiao.TRUE.equals(addressData.getIsDefault())) {
				// Default rows get a tinted background and a visible default label; all other rows
				// are transparent.
				holder.defaultTxt.setVisibility(View.VISIBLE);
				convertView.setBackgroundResource(R.color.default_address);
			} else {
				holder.defaultTxt.setVisibility(View.INVISIBLE);
				convertView.setBackgroundResource(R.color.transparent);
			}
			// In select mode only the row whose id equals selectValue shows the check mark; with
			// an empty selectValue no row does.
			if (select) {
				if (!StringUtils.isEmpty(selectValue)
						&& selectValue.equals(addressData.getId())) {
					holder.imgRight.setVisibility(View.VISIBLE);
					holder.imgRight.setBackgroundResource(R.drawable.cart_check);
				} else {
					holder.imgRight.setVisibility(View.INVISIBLE);
				}
			} else {
				// Edit mode drops the default tint, shows a next arrow on every row and sets fixed
				// text colours.
				convertView.setBackgroundResource(R.color.transparent);
				holder.imgRight.setVisibility(View.VISIBLE);
				holder.defaultTxt.setTextColor(getResources().getColor(
						R.color.black));
				holder.imgRight.setBackgroundResource(R.drawable.ico_next);
				holder.addressNameTxt.setTextColor(getResources().getColor(
						R.color.black));
				holder.addressTxt.setTextColor(getResources().getColor(
						R.color.address_color));
				holder.mobileTxt.setTextColor(getResources().getColor(
						R.color.black));
			}
			return convertView;
		}

		public View getDefaultView() {
			return null;
		}

		class ViewHolder {
			TextView addressNameTxt;
			TextView addressTxt;
			TextView mobileTxt;
			TextView defaultTxt;
			ImageView imgRight;

			public ViewHolder(View view) {
				addressNameTxt = (TextView) view.findViewById(R.id.adress_name);
				addressTxt = (TextView) view.findViewById(R.id.txt_address);
				mobileTxt = (TextView) view.findViewById(R.id.txt_mobile);
				defaultTxt = (TextView) view.findViewById(R.id.txt_default);
				imgRight = (ImageView) view.findViewById(R.id.img_right);
				view.setTag(this);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end analytics calls are paired between onResume and onPause under
		// the same page name.
		MobclickAgent.onPageStart("地址选择"); // 统计页面
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("地址选择");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
