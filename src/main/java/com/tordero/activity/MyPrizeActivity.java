/*
 * Shows the current user's prizes in a list inside a pull-to-refresh scroll view, or a placeholder
 * when there are none. onCreate reads the user id from the application, builds the views and back
 * button, then requests that user's gift list. The callback parses data.giftVOList into mlist and
 * posts code 1, or 2 when "data" is absent, to myHandler, which turns mlist into adapter rows and
 * attaches the adapter or shows the placeholder. Tapping a row opens DetailsActivity on that
 * prize's SKU page.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tordero.R;
import com.tordero.ReUI.pull.PullToRefreshScrollView;
import com.tordero.adapter.MyPrizeAdapter;
import com.tordero.data.GiftsData;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.TordeRoData;
import com.tordero.protocal.Protocal;
import com.tordero.tools.GetListHighTool;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的奖品
 */
public class MyPrizeActivity extends Activity {
	private ScrollView mScrollView;
	private PullToRefreshScrollView mPullRefreshScrollView;
	private LinearLayout prizeIsnullContainer;
	private ListView mListView;
	/**
	 * Filled by the HTTP callback and read by setData and the row click listener; rows follow
	 * mlist order, so a list position indexes it directly.
	 */
	private List<GiftsData> mlist = new ArrayList<GiftsData>();
	private MyPrizeAdapter myPrizeAdapter;
	private GetListHighTool mTool;
	private String userId;
	private LinearLayout backContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The user id is read before anything else so getData can use it when init runs.
		TordeRoApplication app = TordeRoApplication.getInstance();
		userId = app.getUser_2().getUserId();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_prize);
		init();

	}

	/**
	 * initView must run before initEvent, which uses backContainer, and before initData, whose
	 * response touches the list and placeholder.
	 */
	private void init() {
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		TextView myPrizeTitle = (TextView) findViewById(R.id.txt_title);
		myPrizeTitle.setText("我的奖品");

		backContainer = (LinearLayout) findViewById(R.id.details_back);
		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.menu_container);
		rightLayout.setVisibility(View.INVISIBLE);
		mPullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_my_prize);
		prizeIsnullContainer = (LinearLayout) findViewById(R.id.prize_is_null);

		mScrollView = mPullRefreshScrollView.getRefreshableView();
		// 填充布局
		View view = LayoutInflater.from(this).inflate(R.layout.my_prize_list,
				null);
		// The inflated layout is attached to the scroll view first, so the findViewById call for
		// prize_list below can find it.
		mScrollView.addView(view);

		mListView = (ListView) findViewById(R.id.prize_list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				Intent intent = new Intent(MyPrizeActivity.this,
						DetailsActivity.class);
				Bundle bundle = new Bundle();
				// Builds the page path from the SKU id, e.g. skuId "123" gives "/sku/123.html".
				bundle.putString("content", "/sku/" + mlist.get(position).skuId
						+ ".html");
				intent.putExtras(bundle);
				startActivity(intent);
				System.out.println("" + position);
			}


		});
	}

	/*
	 * 按钮点击事件
	 */
	private void initEvent() {
		backContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				// Closes the screen with a slide-left animation pair.
				overridePendingTransition(R.anim.push_left_in_new,
						R.anim.push_left_out_new);
			}

		});
	}

	private void initData() {
		getData();
	}

	/*
	 * 数据显示，添加数据
	 */
	@SuppressWarnings("static-access")
	private void setData() {
		// Builds a new adapter on each call and copies each GiftsData into a TordeRoData row in
		// mlist order.
		myPrizeAdapter = new MyPrizeAdapter(this);
		for (int i = 0; i < mlist.size(); i++) {
			TordeRoData tordeRoData = new TordeRoData();
			tordeRoData.prizeName = mlist.get(i).skuName;
			tordeRoData.prizeAdress = mlist.get(i).address;
			tordeRoData.prizeTime = mlist.get(i).exchangeTime;
			// Only the exact string "true" counts as shipped; any other value shows the pending
			// label.
			if (mlist.get(i).isDeliverd.equals("true")) {
				tordeRoData.is = "已发货";
			} else {
				tordeRoData.is = "待发货";
			}
			tordeRoData.prizeImg = mlist.get(i).imageUrl;
			myPrizeAdapter.addList(tordeRoData);
			System.out.println(myPrizeAdapter.getCount());
		}
	}

	Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 1 is sent whenever "data" exists, even if "giftVOList" was absent, so an empty
			// mlist falls through to the placeholder.
			case 1:// 若数据返回正常，且数据长度不为0
				if (mlist != null && mlist.size() > 0) {
					prizeIsnullContainer.setVisibility(View.GONE);
					setData();
					// The adapter is filled by setData before it is attached and handed with the
					// list to GetListHighTool.
					mListView.setAdapter(myPrizeAdapter);
					GetListHighTool.GetListHighTool(mListView, myPrizeAdapter, 350);
				} else {// 返回数据长度为0
					prizeIsnullContainer.setVisibility(View.VISIBLE);
				}
				break;
			case 2:// 返回数据为空
				prizeIsnullContainer.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest httpRequest, String responseText) {
			// Any parse failure is swallowed and no message is sent, so the screen keeps its
			// current state; a null response likewise sends nothing.
			try {
				if (responseText != null) {
					JSONObject jsonObject = new JSONObject(responseText);
					if (jsonObject.has("data")) {
						if(jsonObject.getJSONObject("data").has("giftVOList")){

							JSONArray jsonArray = jsonObject
									.getJSONObject("data").getJSONArray("giftVOList");
							
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsObject = (JSONObject) jsonArray
											.opt(i);
									GiftsData data = new GiftsData();
									// Each field is copied only when its key exists, so missing
									// keys leave the GiftsData default value.
									if (jsObject.has("userId")) {
										data.userId = jsObject
												.getString("userId");
									}
									if (jsObject.has("skuName")) {
										data.skuName = jsObject
												.getString("skuName");
									}
	
									if (jsObject.has("address")) {
										data.address = jsObject
												.getString("address");
									}
	
									if (jsObject.has("imageUrl")) {
										data.imageUrl = jsObject
												.getString("imageUrl");
									}
									if (jsObject.has("skuId")) {
										data.skuId = jsObject.getString("skuId");
									}
	
									if (jsObject.has("exchangeTime")) {
										data.exchangeTime = jsObject
												.getString("exchangeTime");
									}
	
									if (jsObject.has("isDeliverd")) {
										data.isDeliverd = jsObject
												.getString("isDeliverd");
									}
	
									// Entries are appended to mlist, which is never cleared here.
									mlist.add(data);
								}
						}

						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);

					}else{
						// 发送异常信息
						Message message = new Message();
						message.what = 2;
						myHandler.sendMessage(message);
					}
				}
			} catch (Exception e) {
			}

		}

		@Override
		public void onResponseError(HttpRequest httpRequest, int errorCode) {

		}

		@Override
		public void onResponseSuccess(HttpRequest httpRequest, InputStream stream, long length) {

		}
	};

	/*
	 * 获取数据
	 */
	private void getData() {
		Protocal protocal = Protocal.getInstance(this);
		// The request is built for the stored userId, and its response is routed to
		// mOnHttpRunCallBack.
		HttpRequest httpRequest = protocal.gifts(userId);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	private void Dialog() {
		AlertDialog.Builder mDialog = new AlertDialog.Builder(this);
		mDialog.setMessage("未获取到数据").setNegativeButton("取消", null);
		mDialog.setPositiveButton("重试",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		mDialog.show();
	}

	/**
	 * 统计用户行为
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The simple class name is the page name, matching the onPageEnd call in onPause.
		MobclickAgent.onPageStart(MyPrizeActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(MyPrizeActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

}
