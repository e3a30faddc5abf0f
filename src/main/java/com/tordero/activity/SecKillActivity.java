/*
 * Shows one flash-sale item, lets a signed-in user pass an image code check, places the order and
 * hands payment to the AliPay SDK. onCreate wires the views and calls initData, which requests the
 * item detail and, when a user id is known, the default address. Every HTTP reply lands in
 * mOnHttpRunCallBack, is turned into a Message and is handled by myHandler, which updates views
 * and fields on the UI thread. The sale button's tag ("login", "refresh" or "sec") is the shared
 * state that decides what a click does: initData sets it and creatDetailData rewrites it once the
 * detail arrives. Ordering runs killSku, then payOrder on a worker thread, then payReturn, and
 * each step is started by the message the previous step posts.
 */
package com.tordero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.data.AddressData;
import com.tordero.data.TordeRoApplication;
import com.tordero.data.SkuDetailInfoVo;
import com.tordero.data.SkuDetailVo;
import com.tordero.event.IsLoginEvent;
import com.tordero.progressBar.CircleProgressBar;
import com.tordero.protocal.Protocal;
import com.tordero.tools.Code;
import com.tordero.util.ArrayUtils;
import com.tordero.util.ConvertUtils;
import com.tordero.util.DateUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.Result;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tordero.util.UtilParse;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks on the screen's own views go through onClick, while the code popup and the message dialog
 * use their own listeners.
 */
public class SecKillActivity extends Activity implements View.OnClickListener {

	private JsonUtils jsonUtils;
	private String userId;
	private SimpleDraweeView secBrandImg;
	private SimpleDraweeView secSkuImg;
	private Button seckillBtn;
	private RelativeLayout graphicDetailsContainer;
	private String skuId;
	private TextView skuNameTxt;
	private TextView priceTxt;
	private TextView originalPriceTxt;
	private TextView skuSpecTxt;
	private String userEvaStr;
	private TextView numTxt;
	private TextView timeTxt;
	private TextView canBuyTxt;
	private Button addBtn;
	private Button deleteBtn;
	/**
	 * Delivery address sent with the order; it is filled from the default-address reply or from
	 * the address picker result, and stays null until one of them arrives.
	 */
	private String addressId;
	/**
	 * Formats prices with exactly two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
	 */
	private DecimalFormat df = new DecimalFormat("0.00");
	private TextView brandNationTxt;
	private TextView ehNameTxt;
	private TextView specTxt;
	private TextView skinTxt;
	private TextView attributionTxt;
	private TextView partTxt;
	private TextView categoryTxt;
	private TextView applicablePeopleTxt;
	private String url;
	private CircleProgressBar lodingCpb;
	/**
	 * Text of the image code currently on screen; the popup's entry must equal it before the order
	 * button is enabled.
	 */
	private String killCode;
	private TextView defaultAddressTxt;
	/**
	 * Message code for the payment result posted by the payment thread; it shares myHandler's
	 * switch with 1, 2, 13, 20, 21 and 23, so it must stay distinct from them.
	 */
	private static final int RQF_PAY = 11;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy so that onEventMainThread can rerun
		// initData after a login.
		EventBus.getDefault().register(this);
		TordeRoApplication sa = TordeRoApplication.getInstance();
		jsonUtils = sa.getJsonUtils();
		// With no signed-in user, userId stays null, which initData, onClick and creatDetailData
		// all treat as logged out.
		if (sa.getUser_2() != null) {
			userId = sa.getUser_2().getUserId();
		}
		setContentView(R.layout.seckill_view);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initView();
		initEvent();
		initData();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		TextView titleTxt = (TextView) findViewById(R.id.txt_title);
		LinearLayout backContainer = (LinearLayout) findViewById(R.id.details_back);
		defaultAddressTxt = (TextView) findViewById(R.id.txt_default_address);
		secBrandImg = (SimpleDraweeView) findViewById(R.id.img_sec_brand);
		secSkuImg = (SimpleDraweeView) findViewById(R.id.img_sec_sku);
		seckillBtn = (Button) findViewById(R.id.btn_seckill);
		skuNameTxt = (TextView) findViewById(R.id.txt_sku_name);
		addBtn = (Button) findViewById(R.id.btn_add);
		deleteBtn = (Button) findViewById(R.id.btn_delete);
		numTxt = (TextView) findViewById(R.id.txt_num);
		timeTxt = (TextView) findViewById(R.id.txt_time);
		priceTxt = (TextView) findViewById(R.id.txt_price);
		originalPriceTxt = (TextView) findViewById(R.id.txt_original_price);
		skuSpecTxt = (TextView) findViewById(R.id.txt_sku_spec);
		canBuyTxt = (TextView) findViewById(R.id.txt_can_buy);
		brandNationTxt = (TextView) findViewById(R.id.txt_brand_nation);
		ehNameTxt = (TextView) findViewById(R.id.txt_eh_name);
		specTxt = (TextView) findViewById(R.id.txt_spec);
		skinTxt = (TextView) findViewById(R.id.txt_skin);
		attributionTxt = (TextView) findViewById(R.id.txt_attribution);
		partTxt = (TextView) findViewById(R.id.txt_part);
		categoryTxt = (TextView) findViewById(R.id.txt_category);
		applicablePeopleTxt = (TextView) findViewById(R.id.txt_applicable_people);
		defaultAddressTxt = (TextView) findViewById(R.id.txt_default_address);
		lodingCpb = (CircleProgressBar) findViewById(R.id.progress_loding);
		graphicDetailsContainer = (RelativeLayout) findViewById(R.id.graphic_details_container);
		// Alpha runs from 0 to 255, so 204 leaves the address banner's background about 80%
		// opaque.
		defaultAddressTxt.getBackground().setAlpha(204);
		titleTxt.setText("秒杀详情");
		backContainer.setOnClickListener(this);
	}

	/**
	 * 初始化事件
	 */
	private void initEvent() {
		seckillBtn.setOnClickListener(this);
		defaultAddressTxt.setOnClickListener(this);
		graphicDetailsContainer.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The "url" extra is the path that getData appends to the server base address to fetch
		// this item.
		url = getIntent().getExtras().getString("url");
		// The tag set here is provisional: once the detail reply arrives, creatDetailData may
		// replace "refresh" with "sec", but it never touches the "login" case.
		if (!StringUtils.isEmpty(userId)) {
			getDefaultAddress();
			seckillBtn.setText("刷新");
			seckillBtn.setTag("refresh");
		} else {
			seckillBtn.setText("登录后才能参与秒杀");
			seckillBtn.setTag("login");
		}
		// Runs on every initData call, so onCreate, the refresh button and a login event all
		// reload the item.
		getData();
	}

	@Override
	public void onClick(View v) {
		// The sale button's behaviour depends on its tag, not on its id alone.
		switch (v.getId()) {
		case R.id.details_back:
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
					R.anim.push_left_out_new);
			break;
		case R.id.graphic_details_container:
			Intent intentGraphic = new Intent(this, GetWebActivity.class);
			Bundle bundle = new Bundle();
			// skuId comes from the detail reply, which is why getData disables this container
			// until that reply is handled.
			bundle.putString("link", "http://item.shop.example/item/pictext/" + skuId + ".html");
			bundle.putString("content", "图文详情");
			intentGraphic.putExtras(bundle);
			startActivity(intentGraphic);
			overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
			break;
		case R.id.txt_default_address:
			// Without a user, the banner leads to login; otherwise the picker opens for request
			// code 1 with the current addressId preselected, and its answer arrives in
			// onActivityResult.
			if (StringUtils.isEmpty(userId)) {
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, AdressSelectActivity.class);
				bundle = new Bundle();
				bundle.putString("selectValue", addressId);
				intent.putExtras(bundle);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_right_in_new,
						R.anim.push_right_out_new);
			}
			break;
		case R.id.btn_seckill:
			// A tag other than the three known ones, or no tag at all, makes the click do nothing.
			String tag = (String) seckillBtn.getTag();
			Intent intent = new Intent();
			if ("login".equals(tag)) {
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_right_in_new,
						R.anim.push_right_out_new);
			}else if ("refresh".equals(tag)) {
				// Refresh reruns the whole data step, requesting both the item and the default
				// address again.
				initData();
			}else if ("sec".equals(tag)) {
				// "sec" is set only when the sale has started, stock is above zero and the end
				// time has not passed, so the code check appears only then.
				showPop();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取默认地址
	 */
	private void getDefaultAddress() {
		// The reply comes back through mOnHttpRunCallBack and is posted to myHandler as message
		// 13, which picks the default entry.
		Protocal protocal = Protocal.getInstance(this);
		final HttpRequest httpRequest = protocal.getAddress(userId);
		final HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 获取数据
	 */
	private void getData() {
		// The spinner stays visible and the details link stays disabled until myHandler handles
		// message 2 for this reply.
		lodingCpb.setVisibility(View.VISIBLE);
		graphicDetailsContainer.setEnabled(false);
		Protocal protocal = Protocal.getInstance(this);
		final HttpRequest httpRequest = protocal.indexData("http://appserver.shop.example/"+url);
		final HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 生成秒杀订单
	 */
	private void killSku() {
		// Disabling the button prevents a second order while this one is in flight; myHandler
		// enables it again on messages 1, 20 and 23.
		seckillBtn.setEnabled(false);
		lodingCpb.setVisibility(View.VISIBLE);
		Protocal protocal = Protocal.getInstance(this);
		// Orders the current skuId to the current addressId; the literal arguments are passed to
		// Protocal unchanged.
		final HttpRequest httpRequest = protocal.getBuy(userId, skuId,
				addressId, -1, null, null, null, "1", "0", null);
		final HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 回传支付结果
	 */
	private void payReturn(String result) {
		// Sends the result URL from a "9000" payment result back to the server; the reply is
		// handled as request 21 and ends on the success page or in a message dialog.
		HttpRequest httpRequest = Protocal.getInstance(this).payReturn(result);
		HttpRun httpRun = new HttpRun(this, mOnHttpRunCallBack);
		httpRun.sendRequest(httpRequest);
	}

	/**
	 * 秒杀验证码
	 */
	private void showPop() {
		// Builds a full-screen popup whose order button calls killSku only after the typed code
		// matches killCode.
		final PopupWindow mpopupWindow = new PopupWindow(getApplicationContext());
		View popupView = View.inflate(getApplicationContext(), R.layout.activity_kill_code, null);
		final Button killBtn = (Button) popupView.findViewById(R.id.btn_kill);
		final ImageView killImg = (ImageView) popupView.findViewById(R.id.img_kill);
		EditText codeEt = (EditText) popupView.findViewById(R.id.et_code);
		final TextView infoTxt = (TextView) popupView.findViewById(R.id.txt_info);
		// The bitmap and its code are read together from the Code singleton, so killCode describes
		// the image on screen.
		killImg.setImageBitmap(Code.getInstance().getBitmap());
		killCode = Code.getInstance().getCode();
		killBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
				killSku();
			}
		});
		// Tapping the image draws a new image and code together.
		killImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				killImg.setImageBitmap(Code.getInstance().getBitmap());
				killCode = Code.getInstance().getCode();
			}
		});
		// Tapping any part of the popup that does not handle the click itself closes it without
		// ordering.
		popupView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mpopupWindow.dismiss();
			}
		});
		codeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String code = s.toString();
				// The comparison is exact and case-sensitive; a mismatch disables the order button
				// and shows the hint text.
				if (!killCode.equals(code)) {
					killBtn.setEnabled(false);
					infoTxt.setVisibility(View.VISIBLE);
				}else {
					killBtn.setEnabled(true);
					infoTxt.setVisibility(View.INVISIBLE);
				}
			}
		});
		popupView.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
		LinearLayout killContainer = (LinearLayout) popupView.findViewById(R.id.kill_container);
		killContainer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.push_bottom_in));
		mpopupWindow.setWidth(LayoutParams.MATCH_PARENT);
		mpopupWindow.setHeight(LayoutParams.MATCH_PARENT);
		// PopupWindow dismisses on the back key or an outside touch only when it has a background,
		// hence the empty drawable.
		mpopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mpopupWindow.setFocusable(true);
		mpopupWindow.setOutsideTouchable(true);
		mpopupWindow.setContentView(popupView);
		// The popup is anchored to the sale button's window at the bottom, in line with the
		// push_bottom_in animation on the inner panel.
		mpopupWindow.showAtLocation(seckillBtn, Gravity.BOTTOM, 0, 0);
		mpopupWindow.update();
	}

	/**
	 * 支付宝支付
	 */
	private void payOrder(final String redirectStr) {
		// AliPay.pay returns its result string directly, so it runs on a worker thread and the
		// result is posted to myHandler as RQF_PAY for handling on the UI thread.
		Thread payThread = new Thread() {
			public void run() {
				AliPay alipay = new AliPay(SecKillActivity.this, myHandler);

				// With an empty redirect string, nothing is paid and no message is posted, so the
				// screen stays as it was.
				if (!StringUtils.isEmpty(redirectStr)) {
					String result = alipay.pay(redirectStr);

					Message msg = new Message();
					msg.what = RQF_PAY;
					msg.obj = result;
					myHandler.sendMessage(msg);
				}
			}
		};
		payThread.start();
	}

	/**
	 * Dialog
	 */
	protected void dialog(String message) {
		// show() runs first because AlertDialog installs its own content when shown; setting the
		// window's layout and content afterwards replaces that content with message_dialog.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		alertDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		View view = getLayoutInflater().inflate(R.layout.message_dialog, null);
		alertDialog.getWindow().setContentView(view);
		TextView tipTxt = (TextView) view.findViewById(R.id.txt_tip);
		tipTxt.setText(message);
		Button okBtn = (Button) view.findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Detail reply: both objects arrive as serialized bytes in the bundle, together with
			// the four timestamps.
			case 2:
				graphicDetailsContainer.setEnabled(true);
				Bundle bundle = msg.getData();
				SkuDetailVo skuDetail = (SkuDetailVo) SerializeToFlatByte.restoreObject(bundle.getByteArray("skuDetailVo"));
				SkuDetailInfoVo skuDetailInfoVo = (SkuDetailInfoVo) SerializeToFlatByte.restoreObject(bundle.getByteArray("skuDetailInfoVo"));
				lodingCpb.setVisibility(View.INVISIBLE);
				skuId = skuDetail.getSkuId();
				// The callback always stores all four timestamps, using 0 for any the server left
				// out.
				Long differMills = bundle.getLong("differMills");
				Long startDateMillis = bundle.getLong("startDateMillis");
				Long endDateMillis = bundle.getLong("endDateMillis");
				Long currentTimeMillis = bundle.getLong("currentTimeMillis");
				// The comment list link prefers the spuId on the detail object and falls back to
				// the one in the detail info.
				if (skuDetail.getSpuId() != null && !StringUtils.isEmpty(skuDetail.getSpuId())) {
					userEvaStr = "http://comment.m.shop.example/comment/" + "commentList.html?spuId="+skuDetail.getSpuId()+"&itemId="+skuDetail.getSkuId()+ "&isApp=1";
				}else {
					userEvaStr = "http://comment.m.shop.example/comment/" +"commentList.html?spuId="+skuDetailInfoVo.getSpuId()+"&itemId="+skuDetail.getSkuId()+ "&isApp=1";
				}
				creatDetailData(skuDetail, skuDetailInfoVo, differMills, startDateMillis, endDateMillis, currentTimeMillis);
				break;
			case 13:
				bundle = msg.getData();
				// Address reply: every entry is scanned and the last one flagged as default wins;
				// with no list, addressId keeps its earlier value.
				List<AddressData> addressDataList = (List<AddressData>) SerializeToFlatByte.restoreObject(bundle.getByteArray("addressDataList"));
				if (addressDataList != null && addressDataList.size() > 0) {
					for (AddressData addressData : addressDataList) {
						if (addressData.getIsDefault()) {
							addressId = addressData.getId();
						}
					}
				}
				break;
			case RQF_PAY:
				// 支付宝返回的支付结果
				Result result = new Result((String) msg.obj);
				// Only "6001" and "9000" lead anywhere: the first opens the failure page and
				// closes this screen, and the second reports the result URL through payReturn; any
				// other code, or an empty one, leaves the screen as it is.
				if (!StringUtils.isEmpty(result.getResult())) {
					if ("6001".equals(result.getResult())) {
						Intent intent = new Intent(SecKillActivity.this, OrderPayFailedActivity.class);
						startActivity(intent);
						finish();
					} else if ("9000".equals(result.getResult())) {
						payReturn(result.getResultUrl());
					}
				}
				break;
			case 20:
				// Order created: the button and spinner are reset before the redirect string is
				// handed to payOrder.
				seckillBtn.setEnabled(true);
				String redirectStr = (String) msg.obj;
				lodingCpb.setVisibility(View.GONE);
				payOrder(redirectStr);
				break;
			case 21:
				// The server confirmed the payment return, so the success page replaces this
				// screen.
				Intent intent = new Intent(SecKillActivity.this, OrderPaySuccessActivity.class);
				startActivity(intent);
				finish();
				break;
			case 23:
				// Empty order or pay-return reply: enabling the button again lets the user retry.
				seckillBtn.setEnabled(true);
				lodingCpb.setVisibility(View.GONE);
				Toast.makeText(SecKillActivity.this, msg.obj.toString(),Toast.LENGTH_SHORT).show();// 提示用户操作未成功。
				break;
			case 1:
				// Server message or failed order request: shows the text in a dialog and resets
				// the button and spinner.
				lodingCpb.setVisibility(View.GONE);
				seckillBtn.setEnabled(true);
				String message = (String) msg.obj;
				dialog(message);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 加载秒杀信息
	 */
	protected void creatDetailData(SkuDetailVo skuDetail,
			SkuDetailInfoVo skuDetailInfoVo, Long differMills, Long startDateMillis,
			Long endDateMillis, Long currentTimeMillis) {
		/**
		 * 加载详情
		 */
		int inventory = 0;
		// Stock decides the shown count: 0 shows "0" with an out-of-stock note, and any other
		// value shows 1. Inventory also stays 0 when skuDetail is null, so the button can never
		// become "sec" in that case.
		if (skuDetail != null) {
			inventory = ConvertUtils.toInteger(skuDetail.getInventory());
			if (inventory == 0) {
				numTxt.setText("0");
				canBuyTxt.setText("库存不足");
			}else {
				canBuyTxt.setText("*限购一件");
				numTxt.setText("1");
			}
			if (skuDetail.getBrandImage() != null) {
				Uri brandUri = Uri.parse(skuDetail.getBrandImage());
				secBrandImg.setImageURI(brandUri);
			}
			if (skuDetail.getImage() != null) {
				Uri skuUri = Uri.parse(skuDetail.getImage());
				secSkuImg.setImageURI(skuUri);
			}
			skuNameTxt.setText(skuDetail.getName());
			priceTxt.setText("¥\t"+df.format(ConvertUtils.toDouble(skuDetail.getPrice())));
			originalPriceTxt.setText("¥"+df.format(ConvertUtils.toDouble(skuDetail.getOriginalPrice())));
			skuSpecTxt.setText("规格:\t\t"+skuDetail.getVolume() + skuDetail.getUnit());
		}
		String startMill = ConvertUtils.toString(startDateMillis);
		if (startMill != null && !StringUtils.isEmpty(startMill)) {
			if (!StringUtils.isEmpty(userId)) {
				// time is the server's current time minus the start time, both taken from the same
				// reply. With start 8000 and current 5000, time is -3000, so the button stays on
				// "refresh". With start 1000, current 5000, stock 3 and end 0 or 6000, it becomes
				// "sec"; with end 4000 or stock 0, it shows the ended text.
				long time = currentTimeMillis - startDateMillis;
				//活动未开始
				if (time < 0) {
					seckillBtn.setTag("refresh");
					seckillBtn.setText("刷新");
					seckillBtn.setBackgroundColor(getResources().getColor(R.color.seckill_purple));
					//活动开始，且库存大于0
				}else if(time >= 0 && inventory > 0 && (endDateMillis <= 0 || currentTimeMillis <= endDateMillis)){
					seckillBtn.setTag("sec");
					seckillBtn.setText("立即秒杀");
					seckillBtn.setBackgroundColor(getResources().getColor(R.color.tordero_pink));
					//活动开始，且没有库存或已过结束时间
				}else if(time >= 0){
					seckillBtn.setText("秒杀已结束");
					seckillBtn.setBackgroundColor(getResources().getColor(R.color.seckill_gray));
				}
			}
			// The start time is shown whenever startMill is non-empty, even for a logged-out user.
			Date date = new Date(startDateMillis);
			timeTxt.setText("开始时间：" + "\t\t" + DateUtils.dateToTorderoDate(date));
		}
		/**
		 * 加载图文详情
		 */
		if (skuDetailInfoVo != null) {
			// Every field falls back to the same "no detail" text when empty, so each label is
			// rewritten on every load.
			if (!StringUtils.isEmpty(skuDetailInfoVo.getBrand_nation())) {
				brandNationTxt.setText(skuDetailInfoVo.getBrand_nation());
			}else {
				brandNationTxt.setText("暂无该详情");
			}
			if (!StringUtils.isEmpty(skuDetailInfoVo.getEh_name())) {
				ehNameTxt.setText(skuDetailInfoVo.getEh_name());
			}else {
				ehNameTxt.setText("暂无该详情");
			}
			if (!StringUtils.isEmpty(skuDetailInfoVo.getSpec())) {
				specTxt.setText(skuDetailInfoVo.getSpec());
			}else {
				specTxt.setText("暂无该详情");
			}
			if (!StringUtils.isEmpty(skuDetailInfoVo.getSkin())) {
				skinTxt.setText(skuDetailInfoVo.getSkin());
			}else {
				skinTxt.setText("暂无该详情");
			}
			if (!StringUtils.isEmpty(skuDetailInfoVo.getApplicable_people())) {
				applicablePeopleTxt.setText(skuDetailInfoVo.getApplicable_people());
			}else {
				applicablePeopleTxt.setText("暂无该详情");
			}
			if (!StringUtils.isEmpty(skuDetailInfoVo.getApplication_part())) {
				partTxt.setText(skuDetailInfoVo.getApplication_part());
			}else {
				partTxt.setText("暂无该详情");
			}
			if (!StringUtils.isEmpty(skuDetailInfoVo.getAttribution())) {
				attributionTxt.setText(skuDetailInfoVo.getAttribution());
			}else {
				attributionTxt.setText("暂无该详情");
			}
			if (!StringUtils.isEmpty(skuDetailInfoVo.getCategory())) {
				categoryTxt.setText(skuDetailInfoVo.getCategory());
			}else {
				categoryTxt.setText("暂无该详情");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; the address picker is the only activity started for a
		// result here, and its RESULT_OK sets addressId from the returned addressData and hides
		// the banner.
		switch (resultCode) {
		case RESULT_OK:
			Bundle bundle = data.getExtras();
			AddressData addressData = (AddressData) SerializeToFlatByte
			.restoreObject(bundle.getByteArray("addressData"));
			addressId = addressData.getId();
			defaultAddressTxt.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 接口回调
	 */
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {

		@Override
		public void onResponseSuccess(HttpRequest request, String response) {
			JSONObject json = null;
			switch (request.getRequestId()) {
			// Detail reply: a reply containing "msg" posts message 4 instead of building the
			// detail.
			case 100:
				// 获取SkuDetail
				try {
					json = new JSONObject(response);
					if (json.has("msg") || response.equals("")) {
						Message msg = new Message();
						msg.what = 4;
						myHandler.sendMessage(msg);
					} else {
						JSONObject dataObject = json.getJSONObject("data");
						SkuDetailVo skuDetailVo = new SkuDetailVo();
						SkuDetailInfoVo skuDetailInfoVo = new SkuDetailInfoVo();
						
						// 得到服务器倒计时时间
						Long differMills = 0L;
						// 得到活动开始时间
						Long startDateMillis = 0L;
						// 得到结束时间
						Long endDateMillis = 0L;
						// 得到当前时间
						Long currentTimeMillis =0L;
						
						// Each timestamp starts at 0 and is overwritten only when present, so
						// myHandler always receives all four.
						if (dataObject.has("differMills")) {
							differMills = dataObject.getLong("differMills");
							
						}
						
						if (dataObject.has("startDateMillis")) {
							startDateMillis = dataObject.getLong("startDateMillis");
						}
						
						if (dataObject.has("endDateMillis")) {
							endDateMillis = dataObject.getLong("endDateMillis");
						}
						
						if (dataObject.has("currentTimeMillis")) {
							currentTimeMillis = dataObject.getLong("currentTimeMillis");
						}
						
						// Without grouponSkuMap, the empty SkuDetailVo created above is sent, so
						// commentNum can still be set on it.
						if (dataObject.has("grouponSkuMap")) {
							skuDetailVo = jsonUtils.fromJSON("grouponSkuMap",
									dataObject.toString(), SkuDetailVo.class);
						}
						if (dataObject.has("detailInfoMap")) {
							skuDetailInfoVo = UtilParse.getSkuDetailInfo(dataObject
									.getJSONObject("detailInfoMap"));
						}
						if (dataObject.has("commentNum")) {
							String evaNum = dataObject.getString("commentNum");
							skuDetailVo.setCommentsNum(evaNum);
						}
						Message msg = new Message();
						Bundle bundle = new Bundle();
						bundle.putLong("differMills", differMills);
						bundle.putLong("startDateMillis", startDateMillis);
						bundle.putLong("endDateMillis", endDateMillis);
						bundle.putLong("currentTimeMillis", currentTimeMillis);
						// The objects are serialized to bytes so they can travel to myHandler
						// inside the Bundle.
						bundle.putByteArray("skuDetailVo", SerializeToFlatByte.serializeToByte(skuDetailVo));
						bundle.putByteArray("skuDetailInfoVo", SerializeToFlatByte.serializeToByte(skuDetailInfoVo));
						msg.setData(bundle);
						msg.what = 2;
						myHandler.sendMessage(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Address reply: message 13 is posted for every reply that parses, but the list is
			// included only when isSuccess is "1" and data holds a non-empty addressList.
			case 1:
				try {
					JSONObject resJson = new JSONObject(response);
					Message message = new Message();
					if (resJson.has("isSuccess")) {
						Bundle bundle = new Bundle();
						String isSuccess = resJson.getString("isSuccess");
						if ("1".equals(isSuccess) && resJson.has("data")) {
							JSONObject dataObject = resJson.getJSONObject("data");
								if (dataObject.has("addressList")) {
									AddressData[] addressDatas = jsonUtils.fromJSON("addressList",dataObject.toString(), AddressData[].class);
											if (addressDatas != null && addressDatas.length > 0) {
												bundle.putSerializable("addressDataList", SerializeToFlatByte.serializeToByte(ArrayUtils.arrayToList(addressDatas)));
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
			// Order reply: an empty body becomes a toast (23), a "msg" becomes a dialog (1), and
			// data.redirectStr starts payment (20).
			case 5:
				try {
					if (response == null || response.equals("")) {
						Message msg = new Message();
						msg.what = 23;
						msg.obj = "生成订单失败，请重试!";
						myHandler.sendMessage(msg);
					}else {
						 json = new JSONObject(response);
						if (json.has("msg")) {
							Message msg = new Message();
							Object str = json.get("msg");
							msg.obj = str;
							msg.what = 1;
							myHandler.sendMessage(msg);
						}else if (json.has("data")) {
							JSONObject data = json.getJSONObject("data");
							if (data.has("redirectStr")) {
								String redirectStr = new JSONObject(response).getJSONObject("data").getString("redirectStr");
								Message msg = new Message();
								msg.obj = redirectStr;
								msg.what = 20;
								myHandler.sendMessage(msg);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 21:
				// 支付结果回传
				try {
					// An empty pay-return reply is reported with the same retry toast as an empty
					// order reply.
					if (response == null || response.equals("")) {
						Message msg = new Message();
						msg.what = 23;
						msg.obj = "生成订单失败，请重试!";
						myHandler.sendMessage(msg);
					}else {
						 json = new JSONObject(response);
						 // A pay return that isn't a success shows the server's msg.
						 if (json.has("isSuccess") && 1 == json.getInt("isSuccess")) {
							 Message msg = new Message();
							 msg.what = 21;
							 myHandler.sendMessage(msg);
						}else if (json.has("msg")) {
							Message msg = new Message();
							Object str = json.get("msg");
							msg.obj = str;
							msg.what = 1;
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
		public void onResponseSuccess(HttpRequest request, InputStream stream,
				long totalSize) {

		}

		@Override
		public void onResponseError(HttpRequest request, int errcode) {
			// Only a failed order request is shown to the user, as a dialog that also re-enables
			// the sale button; failures of other requests post nothing.
			if (request.getRequestId() == 5) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = "生成订单失败，请重试!";
				myHandler.sendMessage(msg);
			}
		}

	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in onCreate so the bus stops delivering login events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * EventBus calls this on the main thread after an IsLoginEvent; it rereads the user and reruns
	 * initData, so the button and address reflect the new login.
	 */
	public void onEventMainThread(IsLoginEvent event) {
		TordeRoApplication sa = TordeRoApplication.getInstance();
		if (sa.getUser_2() != null) {
			userId = sa.getUser_2().getUserId();
		}
		initData();
	}

}
