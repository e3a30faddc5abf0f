/*
 * Lets the user bind a phone number to the current user id. One button asks the server for a
 * verification code for the typed number, and another submits the number, the user id and the
 * typed code. Both requests are built by Protocal and sent through HttpRun with one shared
 * callback. The callback reads the JSON reply's isSuccess flag and posts a message code from 1 to
 * 4. A Handler turns each code into a toast or, after a successful bind, a dialog that closes the
 * screen.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPhone  extends Activity implements View.OnClickListener {
	
	EditText phonenum ;
	EditText check;

	/**
	 * Read from the application's user in onCreate, so that user must exist before this screen
	 * opens.
	 */
	String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Allowed here because it still comes before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.get_phone);
		TordeRoApplication sja = (TordeRoApplication) getApplicationContext();
		userid = sja.getUser_2().userId;
		findId();
		
	}

	private void findId() {
		LinearLayout back = (LinearLayout) findViewById(R.id.getphone_back);
		phonenum = (EditText) findViewById(R.id.phoneNum);
		check = (EditText) findViewById(R.id.checknum);	
		Button checktrue = (Button) findViewById(R.id.setTure);
		Button gettrue = (Button) findViewById(R.id.getcheck);
		gettrue.setOnClickListener(this);
		checktrue.setOnClickListener(this);
		Button giveup = (Button) findViewById(R.id.colse);
		giveup.setOnClickListener(this);
		back.setOnClickListener(this);
		
		
	}

	@Override
	public void onClick(View v) {
		// Back and close both just finish, while the two send buttons each build and send a fresh
		// request.
		switch(v.getId()){
		case R.id.getphone_back:
			finish();
			break;
		case R.id.getcheck:
			SetPhoneMessage();
			break;
		case R.id.setTure:
			gettocheck();
			break;
		case R.id.colse:
			finish();
			break;
		}
		
	}

	private void gettocheck() {
		//绑定手机
		Protocal protocal = Protocal.getInstance(GetPhone.this);
		// Field text goes as typed, untrimmed and unchecked, so an empty box sends an empty
		// string.
		HttpRequest _HttpRequest = protocal.bindMobile(phonenum.getText().toString(),userid, check.getText().toString());
		// Each click gets its own HttpRun, but all share one callback, which tells the replies
		// apart by request id.
		HttpRun _HttpRun = new HttpRun(GetPhone.this, mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
		
	}
	
	private void SetPhoneMessage() {
		// 获取手机验证码
		Protocal protocal = Protocal.getInstance(GetPhone.this);
		HttpRequest _HttpRequest = protocal.getPhoneCheck(phonenum.getText().toString());
		HttpRun _HttpRun = new HttpRun(GetPhone.this, mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest request, String response) {
			// Ids other than 16 and 17 fall through with no effect.
			switch (request.getRequestId()) {

			// verification code request
			case 16:
				if (response != null) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						// A reply without isSuccess, or JSON that fails to parse, posts nothing,
						// so the screen shows no feedback.
						if (jsonObject.has("isSuccess")) {

							String success = jsonObject.getString("isSuccess");

							// Only the exact string "1" counts as success, so "0" or "true" take
							// the failure path. That path reads msg, and if msg is absent it
							// throws, is caught below and shows nothing.
							if (success.equals("1")) {
								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = jsonObject.getString("msg");
								myHandler.sendMessage(msg);

							}
						} 
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			// bind mobile request
			case 17:
				try {
					JSONObject json = new JSONObject(response);
					// Prints the raw reply to standard output once it has parsed.
					System.out.println(response);
					if (json.has("isSuccess")) {

						String success = json.getString("isSuccess");

						if (success.equals("1")) {
							Message msg = new Message();
							msg.what = 3;
							myHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 4;
							msg.obj = json.getString("msg");
							myHandler.sendMessage(msg);

						}
					} 
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				

				break;

			}
		}

		@Override
		public void onResponseError(HttpRequest request, int errorCode) {

		}

		@Override
		public void onResponseSuccess(HttpRequest request, InputStream inputStream, long fileSize) {

		}

	};
	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * and its toasts run on that thread.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Code 3 shows the success dialog for a completed bind.
			switch (msg.what) {

			case 1:
				Toast.makeText(GetPhone.this, "发送成功" , Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(GetPhone.this, (CharSequence) msg.obj , Toast.LENGTH_SHORT).show();
				break;
				
			case 3:
				Dialog();
				break;
			case 4:
				// Prefixes a fixed failure text to the server's msg.
				Toast.makeText(GetPhone.this, "失败！" + (CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
		}

	};
	
	/**
	 * Its only button finishes the activity, returning the user to the previous screen after a
	 * successful bind.
	 */
	private void Dialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示").setIcon(R.drawable.icon)
		.setMessage("绑定成功！");
		builder.setPositiveButton("返回", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	
}
