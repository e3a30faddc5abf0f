/*
 * Shows the logged-in user's shopping cart as a sliding-delete list and keeps it in step with the
 * server. Every change (select all, tick an item, change a quantity, delete, pull to refresh,
 * resume) sends a request whose JSON reply mOnHttpRunCallBack parses into a Bundle and passes to
 * myHandler as a message. myHandler case 2 then groups the items under their activities, feeds
 * SlideAdapter and updates the totals, the select-all box and the checkout count. Checkout passes
 * the ticked items and the last global totals to ShopCarPayActivity as serialized bytes.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.data.ActivityVo;
import com.tordero.data.EntranceVo;
import com.tordero.data.GlobalVo;
import com.tordero.data.MessageItem;
import com.tordero.data.NormalCartSku;
import com.tordero.data.TordeRoApplication;
import com.tordero.dialog.SweetAlertDialog;
import com.tordero.event.CartNumEvent;
import com.tordero.event.ChangeTabEvent;
import com.tordero.protocal.Protocal;
import com.tordero.protocal.YangXiao;
import com.tordero.util.ArrayUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tordero.view.deletListView.SlideAdapter;
import com.tordero.view.deletListView.SlidingDeleteListView;
import com.tordero.view.deletListView.SlidingDeleteSlideView;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles its own button clicks, the list's pull-to-refresh callbacks and item clicks; the
 * adapter's slide, delete, check and update callbacks go to the inner listener classes below.
 */
public class ShopCarActivity extends Activity
		implements
			View.OnClickListener,
			SlidingDeleteListView.IXListViewListener,
			AdapterView.OnItemClickListener {

	/** 金额格式 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Its label shows the summed quantity of ticked items, set in refreshCheckStatus.
	 */
	private Button goPayBtn;
	/** 回到首页 */
	private Button goMainBtn;
	private TextView totalPriceTxt;
	private TextView totalPointTxt;
	private LinearLayout shopcarIsNullContainer;
	private LinearLayout checkViewContainer;
	private RelativeLayout shopCarContainer;
	private LinearLayout nologin;
	private String userId;
	private String level;
	private ProgressBar progressBar;

	/**
	 * Its tag records the select-all state: "1" when every item is ticked, "0" otherwise; onClick
	 * reads it to pick between selecting and clearing all.
	 */
	private ImageView checkView;
	private Handler mHandler;
	private SlidingDeleteListView xListView;

	private SlideAdapter slideAdapter;

	/**
	 * The row that is currently slid open, so opening another row can close it first.
	 */
	private SlidingDeleteSlideView mLastSlideViewWithStatusOn;

	/**
	 * Global totals from the latest cart reply, kept so checkout can pass them on.
	 */
	private GlobalVo tempGlobalVo;

	private JsonUtils jsonUtils;

	/**
	 * userId and level are read here and read again in onResume; an empty userId makes checkLogin
	 * show the login prompt instead of the cart.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		TordeRoApplication application = TordeRoApplication.getInstance();
		if (application.getUser_2() != null) {
			userId = application.getUser_2().getUserId();
		}
		if (application.getVip() != null) {
			level = application.getVip().getLevel();
		}
		jsonUtils = application.getJsonUtils();
		setContentView(R.layout.shopcar_main);
		mHandler = new Handler();
		init();
	}

	/*
	 * 初始化界面
	 */
	private void init() {
		initView();
		initEvent();
		initData();
	}

	private void initView() {
		nologin = (LinearLayout) this.findViewById(R.id.shopcar_nolodig);
		checkView = (ImageView) this.findViewById(R.id.check_view);
		totalPriceTxt = (TextView) this.findViewById(R.id.txt_total_price);
		totalPointTxt = (TextView) this.findViewById(R.id.txt_original_price);
		goPayBtn = (Button) this.findViewById(R.id.btn_go_pay);
		shopCarContainer = (RelativeLayout) this.findViewById(R.id.shopcar_item);
		shopcarIsNullContainer = (LinearLayout) this
				.findViewById(R.id.shopcar_is_null);
		xListView = (SlidingDeleteListView) findViewById(R.id.xListView);
		checkViewContainer = (LinearLayout) this
				.findViewById(R.id.check_view_container);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		goMainBtn = (Button) findViewById(R.id.btn_go_main);
	}

	private void initEvent() {

		// slideAdapter is still null here; the real adapter is built and attached in myHandler
		// case 2 once the first cart reply arrives.
		xListView.setPullLoadEnable(false);
		xListView.setEnableSlidingDelete(true);
		xListView.setAdapter(slideAdapter);
		xListView.setOnItemClickListener(this);
		xListView.setXListViewListener(this);
		nologin.setOnClickListener(this);
		goPayBtn.setOnClickListener(this);
		checkViewContainer.setOnClickListener(this);
		goMainBtn.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	private void initData() {
		checkLogin();
	}

	/**
	 * Switches between the login prompt and the cart list; with a user it asks for the cart with
	 * an empty id string.
	 */
	private void checkLogin() {
		// 判断是否有登录
		if (userId == null || StringUtils.isEmpty(userId)) {// 未登录
			xListView.setVisibility(View.GONE);
			nologin.setVisibility(View.VISIBLE);
			shopCarContainer.setVisibility(View.GONE);
			shopcarIsNullContainer.setVisibility(View.GONE);
		} else {
			nologin.setVisibility(View.GONE);
			xListView.setVisibility(View.VISIBLE);
			// 获取购物车信息
			getData("");
		}
	}

	/**
	 * Login and checkout open activities and apply the slide animation on the parent activity that
	 * hosts this screen.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onClick(View v) {

		if (v.getId() == R.id.shopcar_nolodig) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			getParent().overridePendingTransition(R.anim.push_right_in_new,
					R.anim.push_right_out_new);
		} else if (v.getId() == R.id.check_view_container) {
			// Builds the id list sent to the server: ids of all normal items when select-all is
			// off, or "[]" when it is on, which clears every tick.
			StringBuilder idsStr = new StringBuilder("[");
			// 点了全选
			if ("0".equals(checkView.getTag().toString())) {// 当前未全选，则全选
				List<MessageItem> messageItems = slideAdapter
						.getNormal();
				if (messageItems != null && messageItems.size() > 0) {
					NormalCartSku normalCartSku = null;
					for (MessageItem messageItem : messageItems) {
						normalCartSku = messageItem.getNormalCartSku();

						if (normalCartSku != null
								&& normalCartSku.getCartSku() != null) {
							// Each id is followed by a comma, so ids "a" and "b" give "[a,b,]".
							idsStr = idsStr.append(normalCartSku.getCartSku()
									.getId() + ",");
						}
					}
				}
			}
			// 已全选时传空列表，即取消全选
			String ids = idsStr.append("]").toString();
			getData(ids);
		} else if (v.getId() == R.id.btn_go_pay) {
			// Only items whose checked flag equals YangXiao.TRUE go to checkout; with none a toast
			// asks the user to select goods.
			List<NormalCartSku> normalCartSkus = new ArrayList<NormalCartSku>();
			NormalCartSku normalCartSku = null;
			List<MessageItem> messageItems = slideAdapter
					.getNormal();
			if (messageItems != null && messageItems.size() > 0) {
				for (MessageItem messageItem : messageItems) {
					normalCartSku = messageItem.getNormalCartSku();
					if (normalCartSku != null
							&& YangXiao.TRUE.equals(normalCartSku.getChecked())) {
						normalCartSkus.add(normalCartSku);
					}
				}
			}
			if (normalCartSkus != null && normalCartSkus.size() > 0) {
				StatService.trackCustomEvent(this, "commit_order", "");
				Intent intent = new Intent(this, ShopCarPayActivity.class);
				Bundle bundle = new Bundle();
				/* 序列化 */
				bundle.putByteArray("normalCartSkus",
						SerializeToFlatByte.serializeToByte(normalCartSkus));
				/* 序列化 */
				bundle.putByteArray("tempGlobalVo",
						SerializeToFlatByte.serializeToByte(tempGlobalVo));
				intent.putExtras(bundle);
				startActivity(intent);
				getParent().overridePendingTransition(R.anim.push_right_in_new,
						R.anim.push_right_out_new);
			} else {
				Toast.makeText(this, "请选中商品", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.btn_go_main) {
			// Asks the tab host, through EventBus, to switch to the main tab.
			EventBus.getDefault().post(
					new ChangeTabEvent("MAIN_ACTIVITY", "MAIN_ACTIVITY"));
		}
	}

	// 刷新选中状态
	protected void refreshCheckStatus(GlobalVo globalVo) {

		// Any item flagged FALSE turns select-all off; every other item adds its quantity to the
		// total. Example: quantities 2 (ticked) and 3 (unticked) give a label of 2 and tag "0".
		boolean isAllCheck = true;
		List<MessageItem> messageItems = slideAdapter
				.getNormal();
		NormalCartSku normalCartSku = null;
		int totalNum = 0;
		if (messageItems != null && messageItems.size() > 0) {
			for (MessageItem messageItem : messageItems) {
				normalCartSku = messageItem.getNormalCartSku();
				if (normalCartSku != null) {
					if (YangXiao.FALSE.equals(normalCartSku.getChecked())) {
						isAllCheck = false;
					} else {
						totalNum += normalCartSku.getQuantity();
					}
				}
			}
			// These labels change only when the list has items; with an empty list they keep their
			// old text.
			goPayBtn.setText("去结算(" + totalNum + ")");
			if (isAllCheck) {// 全选
				checkView.setBackgroundResource(R.drawable.cart_check);
				checkView.setTag("1");
			} else {
				checkView.setBackgroundResource(R.drawable.unchecked_transpant);
				checkView.setTag("0");
			}
			// Prices use the "0.00" pattern, so a price of 12.5 shows as "12.50".
			totalPriceTxt.setText("总计:\t\t¥" + decimalFormat.format(globalVo.getPrice()));
			totalPointTxt
					.setText("已优惠:\t\t" + decimalFormat.format(globalVo.getSave()));
		}
	}

	/**
	 * 按选中的购物车项刷新购物车信息
	 * 
	 * @param ids
	 */
	private void getData(String ids) {
		// The progress bar stays visible until myHandler handles the reply as an empty or a full
		// cart.
		progressBar.setVisibility(View.VISIBLE);
		Protocal protocal = Protocal.getInstance(this);
		HttpRequest httpRequest = protocal.refreshCart(userId, ids);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 删除单项
	 * 
	 * @param id
	 */
	protected void removeShopCar(String id) {
		// The reply is handled under request id 9 in mOnHttpRunCallBack, which on success leads to
		// a fresh cart request.
		Protocal protocal = Protocal.getInstance(this);
		HttpRequest httpRequest = protocal.deleteCartSku(userId, id);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * Sends the new quantity for one cart item; the reply is handled under request id 11, and a
	 * failure that carries "msg" shows the out-of-stock toast.
	 */
	protected void updateShopCar(String skuId, int num) {
		Protocal protocal = Protocal.getInstance(this);
		HttpRequest httpRequest = protocal.updateCartSku(userId, skuId, num);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * Opens GetWebActivity with the url under the "link" key.
	 */
	public void goWeb(String url) {
		Intent webIntent = new Intent(ShopCarActivity.this,
				GetWebActivity.class);
		Bundle webBundle = new Bundle();
		webBundle.putString("link", url);
		webIntent.putExtras(webBundle);
		startActivity(webIntent);
		ShopCarActivity.this.getParent().overridePendingTransition(
				R.anim.push_right_in_new, R.anim.push_right_out_new);
	}

	/**
	 * Sends the ids of the currently ticked items, in the same "[id,]" form, so the server returns
	 * totals for that selection. It does nothing before the first reply has created the adapter.
	 */
	@SuppressWarnings("unchecked")
	public void getChecked() {
		if (slideAdapter == null) {
			return;
		}
		StringBuilder idsStr = new StringBuilder("[");
		List<MessageItem> messageItems = slideAdapter
				.getNormal();
		NormalCartSku normalCartSku = null;
		if (messageItems != null && messageItems.size() > 0) {
			for (MessageItem messageItem : messageItems) {
				normalCartSku = messageItem.getNormalCartSku();
				if (normalCartSku != null) {
					if (normalCartSku.getCartSku() != null
							&& YangXiao.TRUE
									.equals(normalCartSku.getChecked())) {
						idsStr = idsStr.append(normalCartSku.getCartSku()
								.getId() + ",");
					}
				}
			}
		}
		String ids = idsStr.append("]").toString();
		getData(ids);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Two back presses within waitTime milliseconds leave the app; touchTime holds the time of the
	 * last press.
	 */
	long waitTime = 2000;
	long touchTime = 0;

	/**
	 * Example: a press at 10000 ms stores the time; a second at 11500 ms (gap 1500, under 2000)
	 * exits, but one at 12500 ms (gap 2500) only shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
			long currentTime = System.currentTimeMillis();
			if ((currentTime - touchTime) >= waitTime) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				touchTime = currentTime;
			} else {
				// 回到桌面并结束进程
				Intent i = new Intent(Intent.ACTION_MAIN);
				i.addCategory(Intent.CATEGORY_HOME);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				MobclickAgent.onKillProcess(this);
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Re-reads the user on each resume, so logging in or out elsewhere is picked up and the cart
	 * is fetched again.
	 */
	@Override
	public void onResume() {
		super.onResume();
		TordeRoApplication application = TordeRoApplication.getInstance();
		if (application.getUser_2() != null) {
			userId = application.getUser_2().getUserId();
		} else {
			// Clearing userId makes checkLogin show the login prompt after logout.
			userId = null;
		}
		if (application.getVip() != null) {
			level = application.getVip().getLevel();
		}
		checkLogin();
		MobclickAgent.onPageStart(ShopCarActivity.class.getSimpleName());
		MobclickAgent.onResume(this);
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(ShopCarActivity.class.getSimpleName());
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	/**
	 * Pairs with the register call in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Receives ChangeTabEvent on the main thread and does nothing, which gives EventBus a handler
	 * method to register for this class.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(ChangeTabEvent event) {

	};

	/**
	 * 网络请求的回调函数
	 */
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest httpRequest,
				InputStream inputStream, long datelineTime) {
		}

		// Dispatches on the request id; UI work is not done here but sent to myHandler as a
		// message.
		@Override
		public void onResponseSuccess(HttpRequest httpRequest,
				String jsonStringData) {
			int requestId = httpRequest.getRequestId();
			switch (requestId) {
				case 9 :// 删除
					try {
						JSONObject json = new JSONObject(jsonStringData);
						// A reply counts as success only when isSuccess is 1; any other value or a
						// parse error is only logged.
						if (json.has("isSuccess")) {
							if (1 == json.getInt("isSuccess")) {
								Message msg = new Message();
								msg.what = 10;
								myHandler.sendMessage(msg);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case 11 :// 更新
					try {
						JSONObject json = new JSONObject(jsonStringData);
						if (json.has("isSuccess")) {
							if (1 == json.getInt("isSuccess")) {
								Message msg = new Message();
								msg.what = 12;
								myHandler.sendMessage(msg);
							} else if (json.has("msg")) {
								Message msg = new Message();
								msg.what = 3;
								myHandler.sendMessage(msg);
							}
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case 12 :// 刷新
					// Each part of "data" is parsed by jsonUtils and stored in the Bundle as
					// serialized bytes under its own key, which myHandler restores.
					if (jsonStringData != null) {
						try {
							JSONObject json = new JSONObject(jsonStringData);
							GlobalVo globalVo = null;
							NormalCartSku[] skus = null;
							EntranceVo entranceVo = null;
							ActivityVo[] activities = null;
							if (json.has("data")) {
								Bundle bundle = new Bundle();
								JSONObject dataObject = json
										.getJSONObject("data");
								if (dataObject.has("global")) {
									globalVo = (GlobalVo) jsonUtils.fromJSON(
											"global", dataObject.toString(),
											GlobalVo.class);
									// 序列化
									bundle.putByteArray(
											"globalVo",
											SerializeToFlatByte
													.serializeToByte(globalVo));
								}
								if (dataObject.has("item")) {
									skus = (NormalCartSku[]) jsonUtils
											.fromJSON("item",
													dataObject.toString(),
													NormalCartSku[].class);
									// Item and activity arrays are stored as lists only when they
									// are non-empty.
									if (skus != null && skus.length > 0) {
										// 序列化
										bundle.putByteArray(
												"normalCartSkuList",
												SerializeToFlatByte
														.serializeToByte(ArrayUtils
																.arrayToList(skus)));
									}
								}
								if (dataObject
										.has("meetReducePlusEntrance")) {
									entranceVo = (EntranceVo) jsonUtils
											.fromJSON(
													"meetReducePlusEntrance",
													dataObject.toString(),
													EntranceVo.class);
									// 序列化
									bundle.putByteArray(
											"entranceVo",
											SerializeToFlatByte
													.serializeToByte(entranceVo));
								}

								if (dataObject.has("activity")) {
									activities = (ActivityVo[]) jsonUtils
											.fromJSON("activity",
													dataObject.toString(),
													ActivityVo[].class);

									if (activities != null
											&& activities.length > 0) {
										// 序列化
										bundle.putByteArray(
												"activityVoList",
												SerializeToFlatByte
														.serializeToByte(ArrayUtils
																.arrayToList(activities)));
									}
								}
								// what 2 draws the full cart from the Bundle.
								Message msg = new Message();
								msg.what = 2;
								msg.setData(bundle);
								myHandler.sendMessage(msg);
							} else {

								// A reply without "data" shows the empty-cart view.
								Message msg = new Message();
								msg.what = 1;
								myHandler.sendMessage(msg);
							}
							// The item count from the reply goes out as a CartNumEvent tagged with
							// this class's simple name.
							if (json.has("count")) {
								String count = json.getString("count");
								EventBus.getDefault()
										.post(new CartNumEvent(
														ShopCarActivity.class
																.getSimpleName(),
														count));
							}
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
					break;
				default :
					break;
			}
		}

		// Errors are not handled; the screen keeps its current state.
		@Override
		public void onResponseError(HttpRequest httpRequest, int errorCode) {

		}
	};

	/**
	 * Holds one row's views; the constructor stores the holder as the row view's tag.
	 */
	class ViewHolder {
		public ImageView checkView;
		public ImageView shopCarImg;
		public TextView chartSkuNameTxt;
		public TextView priceTxt;
		public TextView originalPriceTxt;
		public TextView numTxt;
		/** 加 */
		public ImageView addBtn;
		/* 删除 */
		public LinearLayout deleteBtn;
		/** 市场价/原价 */
		public TextView priceNameTxt;
		public LinearLayout addDeleteContainer;
		public TextView pointCountTxt;
		public LinearLayout shopcar_back;
		public TextView sellnull;

		public ViewHolder(View view) {
			checkView = (ImageView) view.findViewById(R.id.check_view);
			shopCarImg = (ImageView) view
					.findViewById(R.id.img_shopcar_main);
			chartSkuNameTxt = (TextView) view
					.findViewById(R.id.txt_chart_sku_name);
			priceTxt = (TextView) view.findViewById(R.id.txt_price);
			originalPriceTxt = (TextView) view
					.findViewById(R.id.txt_original_price);
			numTxt = (TextView) view.findViewById(R.id.txt_num);
			addBtn = (ImageView) view.findViewById(R.id.btn_add_num);
			deleteBtn = (LinearLayout) view
					.findViewById(R.id.btn_delete_num);
			priceNameTxt = (TextView) view.findViewById(R.id.txt_price_name);
			addDeleteContainer = (LinearLayout) view
					.findViewById(R.id.add_delete_container);
			pointCountTxt = (TextView) view.findViewById(R.id.txt_point_count);
			shopcar_back = (LinearLayout) view.findViewById(R.id.imgback_shopcar);
			sellnull = (TextView) view.findViewById(R.id.sellnull_shopcar);
			view.setTag(this);

		}
	}// end ViewHolder

	/**
	 * 滑动监听：展开新项时收起上一个展开项
	 */
	private class onSlideListener implements
			SlidingDeleteSlideView.OnSlideListener {

		/**
		 * Closes the previously open row when another row slides; a status of 2 makes this row the
		 * one remembered.
		 */
		@Override
		public void onSlide(View view, int status) {
			if (mLastSlideViewWithStatusOn != null
					&& mLastSlideViewWithStatusOn != view) {
				mLastSlideViewWithStatusOn.shrink();
			}

			// 2 表示已展开
			if (status == 2) {
				mLastSlideViewWithStatusOn = (SlidingDeleteSlideView) view;
			}
		}

	}

	/**
	 * 删除监听
	 */
	private class onDeleteListen implements SlideAdapter.OnDeleteListener {
		/**
		 * The position is used as an index into the adapter's getNormal() list to find the cart
		 * item to delete.
		 */
		@Override
		public void onDelete(View view, int position) {
			NormalCartSku normalCartSku = ((MessageItem) slideAdapter
					.getNormal()
					.get(position)).getNormalCartSku();
			removeShopCar(normalCartSku.getCartSku().getId());
		}

	}

	/**
	 * 勾选监听
	 */
	private class onCheckListen implements SlideAdapter.OnCheckListener {
		/**
		 * Re-sends the ticked ids so the server recomputes totals for the new selection.
		 */
		@Override
		public void onCheck(View view, int position) {
			getChecked();
		}

	}

	private class onUpdateListen implements SlideAdapter.OnUpdateListener {

		/**
		 * Sends the quantity already held in the item passed in.
		 */
		@Override
		public void onUpdate(View view, int position,
				NormalCartSku normalCartSku) {
			updateShopCar(normalCartSku.getCartSku().getId(), normalCartSku.getQuantity());
		}

	}

	/**
	 * Runs on the main thread and applies each reply: 1 shows the empty cart, 2 draws the cart, 3
	 * shows the stock toast, while 6, 10 and 12 request the cart again for the current selection.
	 */
	Handler myHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1 :
					progressBar.setVisibility(View.INVISIBLE);
					shopCarContainer.setVisibility(View.GONE);
					shopcarIsNullContainer.setVisibility(View.VISIBLE);
					break;
				case 2 :

					// tempGlobalVo is replaced on every full reply, so checkout always uses the
					// latest totals.
					Bundle bundle = msg.getData();
					GlobalVo globalVo = (GlobalVo) SerializeToFlatByte
							.restoreObject(bundle.getByteArray("globalVo"));
					tempGlobalVo = globalVo;
					List<NormalCartSku> normalCartSkuList = (List<NormalCartSku>) SerializeToFlatByte
							.restoreObject(bundle
									.getByteArray("normalCartSkuList"));
					EntranceVo entranceVo = (EntranceVo) SerializeToFlatByte
							.restoreObject(bundle.getByteArray("entranceVo"));
					List<ActivityVo> activityVoList = (List<ActivityVo>) SerializeToFlatByte
							.restoreObject(bundle
									.getByteArray("activityVoList"));
					// The entrance footer is added only when the list has exactly one footer; once
					// added the count rises to 2, so later refreshes do not add a second one.
					final int count = xListView.getFooterViewsCount();
					View view = LayoutInflater.from(ShopCarActivity.this)
							.inflate(R.layout.shopcar_foot_item, null);
					// 满减活动进行中时显示入口
					if (count == 1) {
						if (entranceVo != null) {
							if (YangXiao.TRUE.equals(entranceVo
									.getIsDuringMeetReducePlus())) {
								TextView entranceTxt = (TextView) view
										.findViewById(R.id.txt_entrance);
								entranceTxt.setText(entranceVo
										.getMeetReduceFormDesc());
								xListView.addFooterView(view);
								// A tap opens the activity page url from this reply in
								// GetWebActivity.
								view.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										goWeb(entranceVo
												.getMeetReducePlusActivityUrl());
									}
								});
							}
						} else {
							xListView.removeFooterView(view);
						}
					} else {
						xListView.removeFooterView(view);
					}
					// Builds the adapter rows: each activity known from the reply becomes a header
					// row followed by its items, and items with no matching activity become plain
					// rows.
					List<MessageItem> messageItems = new ArrayList<MessageItem>();

					MessageItem messageItem = null;
					Map<String, ActivityVo> activityMap = new HashMap<String, ActivityVo>();
					Map<String, NormalCartSku> normalCartMap = new HashMap<String, NormalCartSku>();
					// 分拣normalCartSkus
					if (normalCartSkuList != null) {
						// Sorting by activity id puts items of the same activity next to each
						// other, so each activity's header is added once.
						Collections.sort(normalCartSkuList,
								new Comparator<NormalCartSku>() {

									@Override
									public int compare(
											NormalCartSku minCatalogGoodsVo1,
											NormalCartSku minCatalogGoodsVo2) {

										return minCatalogGoodsVo1.getActivityId()
												.compareTo(
														minCatalogGoodsVo2
																.getActivityId());
									}
								});
					}

					if (activityVoList != null && activityVoList.size() > 0) {
						for (ActivityVo activityVo : activityVoList) {
							activityMap.put(activityVo.getActivityId(),
									activityVo);
						}
					}

					// Keyed by activity id, so each activity keeps only its last item here; the
					// loop below uses it only to find a matching key.
					if (normalCartSkuList != null
							&& normalCartSkuList.size() > 0) {
						for (NormalCartSku normalCart : normalCartSkuList) {
							normalCartMap.put(normalCart.getActivityId(),
									normalCart);
						}
					}

					// Holds the activity id of the last header added; a header is added whenever
					// the sorted items move to a new id.
					String tempActivityId = "";
					if (normalCartSkuList != null
							&& normalCartSkuList.size() > 0) {
						for (NormalCartSku normalCart : normalCartSkuList) {
							if (activityMap.containsKey(normalCart
									.getActivityId())) {
								if (!tempActivityId.equals(normalCart
										.getActivityId())) {
									tempActivityId = normalCart.getActivityId();
									messageItem = new MessageItem();
									messageItem
											.setActivityVo(activityMap
													.get(normalCart
															.getActivityId()));
									messageItems.add(messageItem);
								}

								// Exactly one key matches the current activity id, so each item in
								// a known activity adds one row. Example: items A1 and A2 in
								// activity a and B1 in an unknown activity sort to A1, A2, B1 and
								// give header a, A1, A2, B1.
								for (Map.Entry<String, NormalCartSku> entry : normalCartMap
										.entrySet()) {
									String key = entry.getKey();
									if (key.equals(tempActivityId)) {
										NormalCartSku value = entry.getValue();
										messageItem = new MessageItem();
										messageItem
												.setNormalCartSku(normalCart);
										messageItems.add(messageItem);
									}
								}

							} else {
								messageItem = new MessageItem();
								messageItem
										.setNormalCartSku(normalCart);
								messageItems.add(messageItem);
								continue;
							}
						}
					}

					// The first full reply creates the adapter with the listener objects and the
					// VIP level; later replies only swap its data.
					if (slideAdapter == null) {
						slideAdapter = new SlideAdapter(ShopCarActivity.this,
								messageItems, getLayoutInflater(),
								new onSlideListener(), new onDeleteListen(),
								new onCheckListen(), new onUpdateListen(),
								level);
						xListView.setAdapter(slideAdapter);
					} else {
						slideAdapter.setData(messageItems);
						slideAdapter.notifyDataSetChanged();
					}
					// Updates the totals, the checkout count and the select-all box from the new
					// rows.
					refreshCheckStatus(globalVo);
					// 显示购物车里有没有产品
					if (normalCartSkuList != null
							&& normalCartSkuList.size() != 0) {
						shopCarContainer.setVisibility(View.VISIBLE);
						shopcarIsNullContainer.setVisibility(View.GONE);
					} else {
						shopCarContainer.setVisibility(View.GONE);
						shopcarIsNullContainer.setVisibility(View.VISIBLE);
					}
					progressBar.setVisibility(View.INVISIBLE);
					// Turns sliding delete back on after onRefresh turned it off.
					xListView.setEnableSlidingDelete(true);
					break;
				case 3 :
					// 库存不足
					Toast.makeText(ShopCarActivity.this, "库存不足!",
							Toast.LENGTH_SHORT).show();
					break;
				case 6 :
					getChecked();
					break;
				// Shows a success dialog, then refreshes the cart with the current selection.
				case 10 :
					new SweetAlertDialog(ShopCarActivity.this,
							2).setTitleText("删除成功!")
							.show();
					getChecked();
					break;
				case 12 :
					getChecked();
					break;
				default :
					break;
			}
		}
	};

	/**
	 * Sliding delete is off while refreshing; after 2000 ms the cart is requested again and the
	 * pull header is closed.
	 */
	@Override
	public void onRefresh() {
		xListView.setEnableSlidingDelete(false);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getChecked();
				onLoad();
			}
		}, 2000);

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Stops both list indicators and sets the refresh time text to an empty string.
	 */
	private void onLoad() {
		xListView.stopRefresh();
		xListView.stopLoadMore();
		xListView.setRefreshTime("");
	}

	@Override
	public void onScrollListener(int scrollState) {

	}

	@Override
	public void onScrollListenerBottom() {

	}
}
