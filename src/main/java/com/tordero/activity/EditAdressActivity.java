/*
 * Edits one saved address. The address arrives as serialized bytes in the launching intent and
 * fills the form. The save control sends an update request with the form text and the default
 * switch, and the delete control sends a delete request for the same address id. Both requests
 * share one HTTP callback. It posts message 2 on a JSON reply whose isSuccess equals 1 and message
 * 3 otherwise, and the handler then either returns RESULT_OK and closes or restores the save
 * controls and shows a failure toast. Province, city and district come from a wheel picker that
 * reports back through onItemCallBack.
 */
package com.tordero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.data.AddressData;
import com.tordero.data.TordeRoApplication;
import com.tordero.progressBar.CircleProgressBar;
import com.tordero.protocal.Protocal;
import com.tordero.protocal.YangXiao;
import com.tordero.util.ConvertUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tordero.wheel.activity.WheelSelectActivity;
import com.tordero.wheel.listener.IWidgetCallBack;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAdressActivity extends Activity implements IWidgetCallBack, View.OnClickListener{
	private EditText inputNameTxt,inputMobileTxt,inputAddressTxt;
	private TextView provTxt,cityTxt,distTxt,saveTxt;
	private ViewGroup mainContent;
	private CircleProgressBar circleProgressBar;
	private LinearLayout inputProvContainer;
	private ImageView switchImg;
	/**
	 * The address being edited, restored in init from the "addressData" extra. Its id goes into
	 * both the update and the delete request.
	 */
	private AddressData addressData;
	/**
	 * Created on the first province click and reused on later clicks.
	 */
	private WheelSelectActivity wheelSelectActivity;
	private LinearLayout menuContainer,backContainer,deleteAddressContainer,setDefaultContainer;
	/**
	 * Read once in onCreate from the application's current user; both requests convert this cached
	 * string to an integer.
	 */
	private String userId;
	/**
	 * Optional "key" extra. When it is non-empty, initData hides the delete control and shows the
	 * set-default container only for a non-default address.
	 */
	private String key;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TordeRoApplication tordeRoApplication = TordeRoApplication.getInstance();
		userId = tordeRoApplication.getUser_2().getUserId();
		setContentView(R.layout.activity_adress_add);
		init();
	}

	private void init() {
		// The bundle is dereferenced directly, so the activity must be started with extras that
		// hold the serialized address.
		Bundle bundle = this.getIntent().getExtras();
		addressData=(AddressData) SerializeToFlatByte.restoreObject(bundle.getByteArray("addressData"));
		key=bundle.getString("key");
		// Views must be looked up before listeners are attached and before initData writes into
		// them, so this order matters.
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		mainContent=(ViewGroup) findViewById(R.id.main_content);
		TextView titleTxt=(TextView) findViewById(R.id.txt_title);
		inputNameTxt=(EditText) findViewById(R.id.txt_input_name);
		inputMobileTxt=(EditText) findViewById(R.id.txt_input_mobile);
		inputAddressTxt=(EditText) findViewById(R.id.txt_input_address);
		inputProvContainer=(LinearLayout) findViewById(R.id.txt_input_prov);
		switchImg=(ImageView) findViewById(R.id.img_switch);
		provTxt=(TextView) findViewById(R.id.txt_prov);
		cityTxt=(TextView) findViewById(R.id.txt_city);
		distTxt=(TextView) findViewById(R.id.txt_dist);
		menuContainer=(LinearLayout) findViewById(R.id.menu_container);
		backContainer=(LinearLayout) findViewById(R.id.details_back);
		deleteAddressContainer=(LinearLayout) findViewById(R.id.delete_address_container);
		setDefaultContainer=(LinearLayout) findViewById(R.id.set_default_container);
		saveTxt=(TextView) findViewById(R.id.txt_save);
		ImageView menuImg=(ImageView) findViewById(R.id.img_menu);
		circleProgressBar=(CircleProgressBar) findViewById(R.id.title_progress);
		menuImg.setVisibility(View.GONE);
		saveTxt.setVisibility(View.VISIBLE);
		titleTxt.setText("修改地址");
		menuContainer.setVisibility(View.VISIBLE);
		// Delete starts out visible here; initData may hide it again, depending on the key extra.
		deleteAddressContainer.setVisibility(View.VISIBLE);

	}

	private void initData() {
		// Example: with key non-empty and isDefault equal to YangXiao.TRUE, both the delete and
		// the set-default containers become invisible. With an empty key, only delete is made
		// visible and the set-default container keeps its layout visibility.
		if(!StringUtils.isEmpty(key)){
			deleteAddressContainer.setVisibility(View.INVISIBLE);
			if(YangXiao.TRUE.equals(addressData.getIsDefault())){
				setDefaultContainer.setVisibility(View.INVISIBLE);
			}else{
				setDefaultContainer.setVisibility(View.VISIBLE);
			}
		}else{
			deleteAddressContainer.setVisibility(View.VISIBLE);
		}
		if(addressData != null){
			inputNameTxt.setText(addressData.getFullName());
			inputMobileTxt.setText(addressData.getMobilePhone());
			provTxt.setText(addressData.getProv());
			cityTxt.setText(addressData.getCity());
			distTxt.setText(addressData.getArea());
			inputAddressTxt.setText(addressData.getAddress());
			// The background and the tag are both set here. The switch click and the save request
			// both read the tag.
			switchImg.setBackgroundResource(YangXiao.TRUE.equals(addressData.getIsDefault())?R.drawable.ico_switch_on:R.drawable.ico_switch_off);
			// The tag is "1" for a default address and "0" otherwise.
			switchImg.setTag(YangXiao.TRUE.equals(addressData.getIsDefault())?"1":"0");
		}

	}


	private void initEvent() {
		inputProvContainer.setOnClickListener(this);
		switchImg.setOnClickListener(this);
		menuContainer.setOnClickListener(this);
		backContainer.setOnClickListener(this);
		deleteAddressContainer.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_input_prov:
			InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// The soft keyboard attached to the main content's window is hidden before the wheel
			// picker appears.
			m.showSoftInput(mainContent, InputMethodManager.SHOW_FORCED);	
			m.hideSoftInputFromWindow(mainContent.getWindowToken(), 0);
			if(wheelSelectActivity == null){
				// The activity itself is passed as the callback, so picks arrive in
				// onItemCallBack.
				wheelSelectActivity=new WheelSelectActivity(getApplicationContext(), getLayoutInflater(), mainContent,getAssets(),this);
			}
			wheelSelectActivity.show();
			break;
		case R.id.img_switch:
			// The icon and the tag flip together, so the save request always sends the state that
			// is on screen.
			if(switchImg.getTag().equals("1")){
				switchImg.setBackgroundResource(R.drawable.ico_switch_off);
				switchImg.setTag("0");
			}else if(switchImg.getTag().equals("0")){
				switchImg.setBackgroundResource(R.drawable.ico_switch_on);
				switchImg.setTag("1");
			}
			break; 
		case R.id.menu_container:
			updateAddress();
			break;
		case R.id.details_back:
			finish();
			// The same slide animation is used when a save succeeds.
			overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
			break;
		case R.id.delete_address_container:
			// Deletion starts at once, with no confirmation and no spinner. Its reply goes through
			// the same callback as the update, so success also closes the screen with RESULT_OK.
			deleteAddress(addressData.getId());
			break;
		default:
			break;
		}

	}

	/**
	 * 删除地址
	 */
	protected void deleteAddress(String addressId) {
		Protocal protocal=Protocal.getInstance(this);
		HttpRequest _HttpRequest=protocal.deleteAddress(ConvertUtils.toInteger(userId), ConvertUtils.toInteger(addressId));
		HttpRun _HttpRun=new HttpRun(this, mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}



	/**
	 * 修改地址
	 */
	private void updateAddress() {
		if(isValid()){
			// The progress spinner replaces the save label, and the save and delete controls stay
			// disabled until handler message 2 or 3 restores them.
			circleProgressBar.setVisibility(View.VISIBLE);
			saveTxt.setVisibility(View.GONE);
			menuContainer.setEnabled(false);
			deleteAddressContainer.setEnabled(false);
			Protocal protocal=Protocal.getInstance(this);
			// The labels are sent exactly as displayed. The switch tag "1" maps to YangXiao.TRUE
			// and anything else maps to YangXiao.FALSE.
			HttpRequest _HttpRequest=protocal.updateAddress(
					ConvertUtils.toInteger(userId),
					ConvertUtils.toInteger(addressData.getId()),
					inputNameTxt.getText().toString(), 
					inputMobileTxt.getText().toString(), 
					provTxt.getText().toString(),
					cityTxt.getText().toString(),
					distTxt.getText().toString(),
					inputAddressTxt.getText().toString(),
					switchImg.getTag().equals("1")?YangXiao.TRUE:YangXiao.FALSE);
			HttpRun _HttpRun=new HttpRun(this, mOnHttpRunCallBack);
			_HttpRun.sendRequest(_HttpRequest);
		}
	};

	/**
	 * Shared by the update and delete requests. It reports only through myHandler message codes
	 * and never touches views itself.
	 */
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack=new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest request,InputStream mIn, long mNetTraffic) {		}
		@Override
		public void onResponseSuccess(HttpRequest request,String url) {
			System.out.println(url);
			// Request ids 3 and 4 are handled the same way: only a JSON body with isSuccess == 1
			// posts message 2. Any other reply, parse error or network error posts message 3.
			switch (request.getRequestId()) {
			case 3:
				System.out.println(url);
				try {
					JSONObject json=new JSONObject(url);
					if(json.has("isSuccess")){
						if(1==json.getInt("isSuccess")){
							Message msg=new Message();
							msg.what=2;
							myHandler.sendMessage(msg);
							// This break leaves the switch, so the failure message below is
							// skipped. A reply such as {"isSuccess":0}, or one with no isSuccess
							// key, falls through to message 3.
							break;
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				myHandler.sendEmptyMessage(3);
				break;
			case 4:
				System.out.println(url);
				try {
					JSONObject json=new JSONObject(url);
					if(json.has("isSuccess")){
						if(1==json.getInt("isSuccess")){
							Message msg=new Message();
							msg.what=2;
							myHandler.sendMessage(msg);
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				myHandler.sendEmptyMessage(3);
				break;
			default:
				break;
			}
		};
		@Override
		public void onResponseError(HttpRequest request,int mErrorCode) {
			System.out.println(request);
			// Every network error, whatever the request id, restores the controls and shows the
			// failure toast.
			myHandler.sendEmptyMessage(3);
		}
	};

	@SuppressLint("ShowToast")
	private boolean isValid() {
		// Fields are checked in the order name, mobile, detail address, province, and only the
		// first empty one is reported. Example: with both name and mobile empty, only the name
		// toast appears. City and district are not checked.
		boolean result = false;
		if (StringUtils.isEmpty(inputNameTxt.getText().toString())) {
			// A duration of 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, "请输入姓名", 0).show();
		} else if (StringUtils.isEmpty(inputMobileTxt.getText().toString())) {
			Toast.makeText(this, "请输入手机号", 0).show();
		} else if (StringUtils.isEmpty(inputAddressTxt.getText().toString())) {
			Toast.makeText(this, "请输入详细地址", 0).show();
		} else if (StringUtils.isEmpty(provTxt.getText().toString())) {
			Toast.makeText(this, "请选择省市区", 0).show();
		}else{
			result=true;
		}
		return result;
	};

	Handler myHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Message 1 opens the warning dialog, 2 is success and 3 is failure. Both 2 and 3 undo
			// the disabling done in updateAddress.
			switch(msg.what){
			case 1:
				Dialog();
				break;
			case 2:
				menuContainer.setEnabled(true);
				circleProgressBar.setVisibility(View.GONE);
				saveTxt.setVisibility(View.VISIBLE);
				deleteAddressContainer.setEnabled(true);
				// The caller receives RESULT_OK after either a successful update or a successful
				// delete.
				setResult(RESULT_OK);
				finish();
				overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
				break;
			case 3:
				menuContainer.setEnabled(true);
				circleProgressBar.setVisibility(View.GONE);
				saveTxt.setVisibility(View.VISIBLE);
				deleteAddressContainer.setEnabled(true);
				Toast.makeText(EditAdressActivity.this, "操作失败，请重试", Toast.LENGTH_SHORT).show();
				break;
			
			}
			super.handleMessage(msg);
		}
	};

	private void Dialog() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		builder.setTitle("警告").setIcon(R.drawable.ic_launcher)  
		.setMessage("未获取到数据")  
		.setNegativeButton("取消", null);  
		
		builder.setPositiveButton("重试",  
				new DialogInterface.OnClickListener() {  
					@Override  
					public void onClick(DialogInterface dialog, int which) {  
					}  
				});  
		builder.show();
	}

	@Override
	public void onItemCallBack(AddressData addressData,String type) {
		// Only the SELECT_PROV_CITY_DIST type, with a non-null address, updates the three region
		// labels. The parameter shadows the field, so the edited address object is unchanged, and
		// the new region is read back from the labels when saving.
		if("SELECT_PROV_CITY_DIST".equals(type)){
			
			if(addressData != null){
				provTxt.setText(addressData.getProv());
				cityTxt.setText(addressData.getCity());
				distTxt.setText(addressData.getArea());
			}
			
		}
		
	}
	
//----------------------------生命周期----------------------------
	@Override
	public void onResume() {
		super.onResume();
		// Page and session tracking start here and are closed in onPause.
		MobclickAgent.onPageStart(EditAdressActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(EditAdressActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	
}
