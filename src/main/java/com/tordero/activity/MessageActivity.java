/*
 * Shows the messages for the user id held by the application and lets the user delete them.
 * Without an id, onCreate posts what 0 to myHandler, which opens LoginActivity and finishes.
 * Otherwise the list is fetched through Protocal and HttpRun, the reply with id 9 fills mList, and
 * myHandler builds a fresh adapter from it. A delete sends a request and removes the row locally;
 * the reply with id 15 shows a toast and fetches the list again. mList, length and mAdapter are
 * shared by the callback, the handler and the delete listener.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.adapter.MessageAdapter;
import com.tordero.data.MyMessageData;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.TordeRoData;
import com.tordero.protocal.Protocal;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageActivity extends Activity implements View.OnClickListener {
	// data
	protected int length;
	private List<MyMessageData> mList = new ArrayList<MyMessageData>();
	private MessageAdapter mAdapter;

	private TordeRoApplication sa;
	private ListView mListView;
	private String userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messg);
		sa = TordeRoApplication.getInstance();
		// initView and initData run only on this branch, so without a user id the list view is
		// never set up.
		if (sa.getUser_2() != null && !StringUtils.isEmpty(sa.getUser_2().getUserId())) {
			userId = sa.getUser_2().getUserId();
			initView();
			initData();
		} else {
			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.messagelist);
		LinearLayout backContainer = (LinearLayout) findViewById(R.id.details_back);
		backContainer.setOnClickListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				System.out.println("OK!");
				ImageView imageView = (ImageView) view.findViewById(R.id.message_delete);
				// The icon's listener is attached only when its row is tapped, so a row must be
				// tapped once before its icon deletes anything; a later tap just replaces the
				// listener.
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The position is looked up when the icon is tapped, and the rows are
						// rebuilt after the removal so they keep matching mList.
						int pos = mListView.getPositionForView(v);
						if (pos == AdapterView.INVALID_POSITION || pos >= mList.size()) {
							return;
						}
						// The id is read from mList because the adapter rows do not carry it; the
						// row disappears before the server replies.
						deletemsg(mList.get(pos).getId());
						mList.remove(pos);
						length = mList.size();
						setData();
						// setData built a new adapter, so it must be attached again.
						mListView.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
					}
				});

			}

		});
		((TextView) findViewById(R.id.txt_title)).setText("我的消息");
		((LinearLayout) findViewById(R.id.menu_container)).setVisibility(View.INVISIBLE);
	}

	private void initData() {
		getData();

	}

	private void getData() {
		Protocal mProtocal = Protocal.getInstance(this);
		HttpRequest _HttpRequest = mProtocal.message(userId);
		HttpRun _HttpRun = new HttpRun(this, mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

	private void setData() {
		// A new adapter is built on every call from the first length entries of mList, copying
		// only text, title and time, so length must not exceed mList.size().
		mAdapter = new MessageAdapter(this);
		for (int i = 0; i < length; i++) {
			TordeRoData mdata = new TordeRoData();
			mdata.message_main = mList.get(i).getMgstext();
			mdata.message_title = mList.get(i).getMgstitle();
			mdata.message_time = mList.get(i).getMsgtime();
			mAdapter.addlist(mdata);
		}

	}

	private void deletemsg(String id) {
		Protocal mProtocal = Protocal.getInstance(this);
		// Shares the list fetch's callback, so its reply is told apart only by request id.
		HttpRequest _HttpRequest = mProtocal.delet(userId, id);
		HttpRun _HttpRun = new HttpRun(this, mOnHttpRunCallBack);
		_HttpRun.sendRequest(_HttpRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_back:
			finish();
			overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
			break;
		}
	}

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest req, String result) {
			switch (req.getRequestId()) {
			case 9:

				if (result != null) {
					// Any parse exception is swallowed: mList may be left part-filled and no
					// handler message is sent, so the screen keeps its previous rows.
					try {
						JSONObject jsonObject = new JSONObject(result);
						System.out.println(result);
						if (jsonObject.has("data")) {
							JSONObject j1 = (JSONObject) jsonObject.getJSONObject("data");

							if (j1.has("notifyJsonList")) {

								JSONArray jsonArray = j1.getJSONArray("notifyJsonList");
								// The list is cleared before refilling so a reload replaces old
								// messages; a reply with two entries leaves mList and length both
								// at 2.
								length = jsonArray.length();
								// 重新加载时清掉旧的消息
								mList.clear();
								// An empty array raises the no-messages dialog through what 3,
								// whose button finishes the activity.
								if (jsonArray.length() == 0) {
									Message msg = new Message();
									msg.what = 3;
									myHandler.sendMessage(msg);
								} else {

									for (int i = 0; i < jsonArray.length(); i++) {
										// A key missing from an entry leaves that field at
										// MyMessageData's default; the title comes from the nested
										// sender's nick.
										JSONObject jsonObject1 = (JSONObject) jsonArray.opt(i);
										System.out.println(jsonObject1);
										MyMessageData msgData = new MyMessageData();
										if (jsonObject1.has("previewText")) {
											msgData.mgstext = jsonObject1.getString("previewText");
											System.out.println(msgData.mgstext);
										}
										if (jsonObject1.has("sender")) {
											JSONObject j3 = (JSONObject) jsonObject1.getJSONObject("sender");
											msgData.mgstitle = j3.getString("nick");
										}

										if (jsonObject1.has("sendTime")) {
											msgData.msgtime = jsonObject1.getString("sendTime");
										}
										if (jsonObject1.has("id")) {
											msgData.id = jsonObject1.getString("id");
										}

										mList.add(msgData);
									}
									Message msg = new Message();
									msg.what = 1;
									myHandler.sendMessage(msg);
								}

							}
						}
					} catch (Exception e) {
					}
				}

				break;

			case 15:
				// Any non-null reply counts as a successful delete.
				if (result != null) {
					try {
						Message msg = new Message();
						msg.what = 5;
						myHandler.sendMessage(msg);
					} catch (Exception e) {
					}
				}
				break;

			}
		}

		@Override
		public void onResponseSuccess(HttpRequest request, InputStream inputStream, long totalBytes) {

		}

		@Override
		public void onResponseError(HttpRequest arg0, int arg1) {

		}

	};

	Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;
			// Follows a filled list; what 5 below refetches, and the reload clears mList before
			// refilling it.
			case 1:
				setData();
				mListView.setAdapter(mAdapter);
				break;
			case 3:
				Dialog_2();
				break;
			case 5:
				Toast.makeText(MessageActivity.this, "成功！", Toast.LENGTH_SHORT).show();
				initData();
				break;
			}
		}
	};

	private void Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("警告").setIcon(R.drawable.ic_launcher).setMessage("请先登录！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(MessageActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				getParent().overridePendingTransition(R.anim.push_right_in_new, R.anim.push_right_out_new);
			}
		});
		builder.show();
	}

	private void Dialog_2() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您没有消息！");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		builder.show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and end are reported under the same simple name, paired with the calls in
		// onPause.
		MobclickAgent.onPageStart(MessageActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MessageActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
}
