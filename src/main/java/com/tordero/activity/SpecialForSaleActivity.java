/*
 * Shows a paged list of sale items loaded over HTTP, with pull-to-refresh and load-more from an
 * XListView. modle() requests the current page, and mOnHttpRunCallBack parses the JSON into mList
 * and topImg. The callback then sends message 2 to myHandler, which rebuilds the adapter through
 * geneItems; any failure sends message 1 instead, which opens a retry dialog. page, mList and
 * listSizeMark are shared state: onRefresh resets all three, and onLoadMore advances page and
 * records the list size.
 */
package com.tordero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.ReUI.XListView;
import com.tordero.ReUI.XListViewFooter;
import com.tordero.adapter.SpecialForSaleAdapter;
import com.tordero.data.TordeRoData;
import com.tordero.data.SpecialData;
import com.tordero.protocal.Protocal;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpecialForSaleActivity extends Activity implements XListView.IXListViewListener{
	private XListView mListView;
	private SpecialForSaleAdapter mAdapter;
	private Handler mHandler;
	private XListViewFooter mFooterView;
	/**
	 * 1-based page number sent as the ?page= query value; reset to 1 by onRefresh and incremented
	 * before each load-more request.
	 */
	private int page = 1;			
	/**
	 * Items from every page loaded so far, in arrival order; filled by the HTTP callback and read
	 * by geneItems.
	 */
	private List<SpecialData> mList = new ArrayList<SpecialData>();
	private static final String	URL	= "http://appserver.storefront.example";
	private static final String	url	= "/groupon/list";
	private LinearLayout backContainer;
	/**
	 * Image URL from the first topBannerList entry; it keeps its old value when a response has no
	 * banner.
	 */
	private String topImg;		
	/**
	 * Item count of the latest response only, used to scroll back to that page's items after a
	 * load-more.
	 */
	private int grouponCount;		
	private static int refreshCnt = 0;
	/**
	 * Time of the previous load as HH:mm:ss; onLoad shows it and then replaces it, so the list
	 * header reports the prior load's time.
	 */
	String lasttime = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE)
			.format(Calendar.getInstance().getTime());
	
	/**
	 * mList size when the last load-more started; if the list has not grown since then, onLoadMore
	 * treats it as no more data.
	 */
	int listSizeMark = 0;		
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// Requests page 1 before the views are looked up; the result comes back through
		// myHandler's message queue after onCreate has returned, so mListView is set by then.
		modle();
		mListView = (XListView) findViewById(R.id.xListView);
		backContainer = (LinearLayout) findViewById(R.id.back_container);
		mListView.setPullLoadEnable(true);
		// Not attached to the list; geneItems replaces it once data arrives.
		mAdapter = new SpecialForSaleAdapter(this);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		backContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
			}
		});

	}

	
	/**
	 * Builds adapter rows from mList: i == 0 is the header row with topImg, i = 1 adds an
	 * empty row for the adapter's fixed second row, and each i > 1 maps to mList.get(i - 2). With 3 items, i runs 0..4 and gives the
	 * header plus items 0, 1 and 2. Does nothing while mList is empty.
	 */
	public void geneItems() {
		// Each call builds a fresh adapter from the whole of mList, so all loaded pages are
		// re-added, not just the newest.
		mAdapter = new SpecialForSaleAdapter(this);
		for (int i = 0; i < mList.size() + 2; i++) {
			TordeRoData mData = new TordeRoData();
			if (mList.size() != 0) {
				if (i == 0) {
					mData.sp_header = topImg;
					mAdapter.addList(mData);
				} else if (i == 1) {
					mAdapter.addList(mData);
				} else {
					mData.sp_img2 = mList.get(i - 2).originalImage;
					mData.sp_title = mList.get(i - 2).grouponName;
					mData.sp_text = mList.get(i - 2).description;
					// Adds the suffix "人已购买" ("people have bought") to the buy count, and adds "折"
					// to the discount below.
					mData.sp_buynum = mList.get(i - 2).buyNum + "人已购买";
					mData.sp_pic = mList.get(i - 2).price;
					mData.sp_discount = mList.get(i - 2).discount + "折";
					mData.sp_sku = mList.get(i - 2).skuId;
					mAdapter.addList(mData);
				}
			}
		}
	}

	/**
	 * Stops both the refresh and the load-more indicator, whichever one is running.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(lasttime);
		lasttime = new SimpleDateFormat("HH:mm:ss", Locale.CHINESE)
				.format(Calendar.getInstance().getTime());
	}

	@Override
	public void onRefresh() {
		// The reset runs 2000 ms after the pull, on the main-thread mHandler.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				mList.clear();
				listSizeMark = 0;
				// Setting an empty adapter clears the old rows at once; the adapter built by
				// geneItems replaces it when the page 1 response is handled.
				mAdapter = new SpecialForSaleAdapter(SpecialForSaleActivity.this);
				mListView.setFootsee();
				modle();
				mListView.setAdapter(mAdapter);
				
				// Runs as soon as modle() returns, not when the response is handled.
				onLoad();				
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Example: after page 1 gives 10 items, mList is 10 and the mark is 0, so page 2 is
		// requested and the mark becomes 10. If page 2 adds nothing, the next call sees 10 == 10
		// and shows the toast.
		if (mList.size() == listSizeMark) {
			// Toast text means "No more..."; duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(SpecialForSaleActivity.this, "没有更多的了...", 0).show();
			mListView.setFoothind();
		} else {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					page++;
					modle();
					onLoad();
				}
			}, 2000);
			// Runs now, not after the delay, so the mark records the size before the next page is
			// added.
			listSizeMark = mList.size();
		}
	}

	/**
	 * Builds the page URL, for example page 3 gives URL + "/groupon/list?page=3", and sends it
	 * with mOnHttpRunCallBack as the receiver.
	 */
	private void modle() {
		Protocal mProtocal = Protocal.getInstance(SpecialForSaleActivity.this);
		HttpRequest mHttpRequest = mProtocal.indexData(URL + url + "?page="
				+ page);
		HttpRun mHttpRun = new HttpRun(this, mOnHttpRunCallBack);
		mHttpRun.sendRequest(mHttpRequest);
	}

	private HttpRun.OnHttpRunCallBack	mOnHttpRunCallBack	= new HttpRun.OnHttpRunCallBack() {

														@Override
														public void onResponseSuccess(HttpRequest httpRequest,
																InputStream is, long totalLength) {
														}

														@SuppressWarnings("deprecation")
														@Override
														public void onResponseSuccess(HttpRequest httpRequest,
																String data) {
															System.out.println(data);
															// Responses with any request id other than 100 are
															// ignored.
															switch (httpRequest.getRequestId()) {

															case 100:
																try {
																	// A null or empty body counts as a failure and leads
																	// to the retry dialog.
																	if (data == null || data.equals("")) {
																		Message mMessage = new Message();
																		mMessage.what = 1;
																		myHandler.sendMessage(mMessage);
																	} else {
																		JSONObject mJson = new JSONObject(data);
																		// If the body has no "data" key, no message is sent,
																		// so neither the list nor the dialog changes.
																		if (mJson.has("data")) {
																			mJson = new JSONObject(data)
																					.getJSONObject("data");
																			if (mJson.has("topBannerList")) {
																				JSONArray mArray = mJson
																						.getJSONArray("topBannerList");
																				// opt(0) returns null for an empty array, so an
																				// empty banner list leaves topImg unchanged.
																				JSONObject mObject = (JSONObject) mArray
																						.opt(0);
																				if (mObject != null) {
																					topImg = mObject.getString("图片地址");
																				}
																			}
																			if (mJson.has("grouponList")) {
																				JSONArray mGrouponArray = mJson
																						.getJSONArray("grouponList");
																				// Counts only this response's items, not the running
																				// total in mList.
																				grouponCount = mGrouponArray.length();
																				for (int i = 0; i < mGrouponArray
																						.length(); i++) {
																					JSONObject mGrouponObject = (JSONObject) mGrouponArray
																							.opt(i);
																					SpecialData mSpecialData = new SpecialData();
																					// Each field is copied only when its key is present;
																					// absent keys leave SpecialData's defaults.
																					if (mGrouponObject.has("buyNum")) {
																						mSpecialData.buyNum = mGrouponObject
																								.getString("buyNum");
																					}
																					if (mGrouponObject
																							.has("description")) {
																						mSpecialData.description = mGrouponObject
																								.getString("description");
																					}
																					if (mGrouponObject.has("discount")) {
																						mSpecialData.discount = mGrouponObject
																								.getString("discount");
																					}
																					if (mGrouponObject
																							.has("grouponName")) {
																						mSpecialData.grouponName = mGrouponObject
																								.getString("grouponName");
																					}
																					if (mGrouponObject
																							.has("inventory")) {
																						mSpecialData.inventory = mGrouponObject
																								.getString("inventory");
																					}
																					if (mGrouponObject
																							.has("originalImage")) {
																						mSpecialData.originalImage = mGrouponObject
																								.getString("originalImage");
																					}
																					if (mGrouponObject.has("price")) {
																						mSpecialData.price = mGrouponObject
																								.getString("price");
																					}
																					if (mGrouponObject.has("skuId")) {
																						mSpecialData.skuId = mGrouponObject
																								.getString("skuId");
																					}

																					// Appends to mList across pages; onRefresh clears it
																					// before page 1 is requested again.
																					mList.add(mSpecialData);

																				}
																			}

																			// Sent even when neither list was present, so the
																			// adapter is still rebuilt from the current mList.
																			Message mMessage = new Message();
																			mMessage.what = 2;
																			myHandler.sendMessage(mMessage);
																		}
																	}

																} catch (JSONException e) {
																	// Items added before the JSON error stay in mList.
																	e.printStackTrace();
																	Message mMessage = new Message();
																	mMessage.what = 1;
																	myHandler.sendMessage(mMessage);
																}

																break;

															default:
																break;
															}
														}

														@Override
														public void onResponseError(HttpRequest httpRequest,
																int httpStatusCode) {
															// Any HTTP error status leads to the retry dialog.
															Message msg = new Message();
															msg.what = 1;
															myHandler.sendMessage(msg);
														}
													};
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	Handler	myHandler	= new Handler() {

							public void handleMessage(Message msg) {
								switch (msg.what) {
								case 1:
									Dialog();
									break;

								case 2:
									geneItems();
									mListView.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									if (page != 1) {
										// Scrolls back from the end by this page's item count plus
										// three; for example, a count of 22 with 10 new items
										// selects position 9.
										mListView.setSelection(mAdapter.getCount() - grouponCount - 3);
									}
									break;

								default:
									break;
								}
							}
						};

	/**
	 * "未获取到数据" means "no data received". Retry ("重试") calls modle() again with page unchanged,
	 * while Cancel ("取消") only closes the dialog.
	 */
	private void Dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("未获取到数据").setNegativeButton("取消", null);
		builder.setPositiveButton("重试", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				modle();
			}
		});
		builder.show();
	}

	long	waitTime	= 2000;
	long	touchTime	= 0;

	/**
	 * Back finishes the screen with a slide animation; false is returned for every key, so the
	 * event is not marked as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				overridePendingTransition(R.anim.push_left_in_new, R.anim.push_left_out_new);
		}
		return false;
	}
	 /**
	  * Page start and page end are recorded in pairs here and in onPause.
	  */
	 public void onResume() {
		    super.onResume();
		    MobclickAgent.onPageStart(SpecialForSaleActivity.class.getSimpleName());
		    MobclickAgent.onResume(this);
			StatService.onResume(this);
	}
		public void onPause() {
		    super.onPause();
		    MobclickAgent.onPageEnd(SpecialForSaleActivity.class.getSimpleName());
		    MobclickAgent.onPause(this);
			StatService.onPause(this);
		}

}
