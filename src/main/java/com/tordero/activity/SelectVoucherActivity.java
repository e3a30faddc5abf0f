/*
 * Lists the coupons that apply to the current cart in three groups and returns the chosen one to
 * the screen that opened it. initData reads the order total and the serialized cart from the
 * intent and builds a JSON array of the cart lines that count. getVouchers then sends that array
 * with the user id and the total. The reply is split into three lists, flattened and posted to
 * myHandler, which restores them, marks the coupon whose id equals selectVoucher and sets one
 * VoucherAdapter per list. A coupon whose spending threshold is above the total is refused with a
 * toast. Otherwise result 14 returns the coupon, the no-coupon row returns 15, and back sets no
 * result.
 */
package com.tordero.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordero.R;
import com.tordero.ReUI.MyListView;
import com.tordero.adapter.VoucherAdapter;
import com.tordero.data.NormalCartSku;
import com.tordero.data.RedBagVo;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.tordero.protocal.YangXiao;
import com.tordero.util.ArrayUtils;
import com.tordero.util.ConvertUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectVoucherActivity extends Activity implements View.OnClickListener{
	private MyListView disableListView,enableListView,overListView;
	private VoucherAdapter vocherAdapter;
	private LinearLayout backContainer,checkContainer;
	private JsonUtils jsonUtils;
	/**
	 * One object per counted cart line, with skuId, price and quantity fields.
	 */
	private JSONArray tradeJson;
	/**
	 * Order total from the caller; each coupon's consumption limit is compared against it, and it
	 * is also sent with the request.
	 */
	private double totalPrice;
	/**
	 * trade holds the text of tradeJson after URL decoding and is sent as the request's trade
	 * argument.
	 */
	private String userId,trade;
	private List<NormalCartSku> normalCartSkus;
	/**
	 * Id of the coupon to mark as chosen; it starts empty, and myHandler calls equals on it, so it
	 * must stay non-null.
	 */
	private String selectVoucher = "";
	private ImageView checkImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_voucher);
		TordeRoApplication sa=(TordeRoApplication)TordeRoApplication.getInstance();
		userId = sa.getUser_2().getUserId();
		jsonUtils = sa.getJsonUtils();
		init();
	}
	
	private void init(){
		initView();
		initData();
		initEvent();
	}
	
	private void initView(){
		TextView titleTxt = (TextView) findViewById(R.id.txt_title);
		LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
		menuContainer.setVisibility(View.INVISIBLE);
		titleTxt.setText("使用优惠券");
		backContainer = (LinearLayout) findViewById(R.id.details_back);
		disableListView = (MyListView) findViewById(R.id.disable_list_view);
		enableListView = (MyListView) findViewById(R.id.enable_list_view);
		overListView = (MyListView) findViewById(R.id.over_list_view);
		checkContainer = (LinearLayout) findViewById(R.id.check_container);
		checkImg = (ImageView) findViewById(R.id.img_check);
	}
	
	private void initData(){
		Bundle bundle = getIntent().getExtras();
		// The caller must supply totalPrice and normalCartSkus; a missing totalPrice reads as 0.0.
		totalPrice = bundle.getDouble("totalPrice");
		normalCartSkus = (List<NormalCartSku>) SerializeToFlatByte.restoreObject(bundle.getByteArray("normalCartSkus"));
		tradeJson = new JSONArray();
		// Only SKUs without a quantity limit are sent for coupon matching
		for(int i = 0; i < normalCartSkus.size(); i++){
			JSONObject json = new JSONObject(); 
			try {
				// For example, a cart with an unlimited SKU (price 20, quantity 2) and a
				// quantity-limited SKU yields a one-element array holding only the first SKU's
				// skuId, price 20 and quantity 2. A JSONException skips only that line.
				if(normalCartSkus.get(i).getCartSku().getIsNumLimited() == false){
					json.put("skuId", normalCartSkus.get(i).getCartSku().getId());
					json.put("price", normalCartSkus.get(i).getCartSku().getPrice());
					json.put("quantity", normalCartSkus.get(i).getQuantity());
					tradeJson.put(json);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		System.out.println("这个值是"+tradeJson.toString());
		try {
			// The JSON text goes through UTF-8 URL decoding before it becomes the trade argument.
			trade = URLDecoder.decode(tradeJson.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// With no coupon chosen, the "use no coupon" row shows as checked.
		if(selectVoucher == null || StringUtils.isEmpty(selectVoucher)){
			checkImg.setBackgroundResource(R.drawable.purple_checked);
		}else{
			checkImg.setBackgroundResource(R.drawable.unchecked_transpant);
		}
		// This must run after trade and totalPrice are set, because getVouchers reads both.
		getVouchers();
	}
	
	private void initEvent(){
		backContainer.setOnClickListener(this);
		checkContainer.setOnClickListener(this);
		enableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				RedBagVo redBagVo = (RedBagVo) vocherAdapter.getItem(position);
				// The threshold is checked on tap, so a coupon in the usable list can still be
				// refused. For example, a limit of "100" with totalPrice 80.0 shows the toast
				// "usable only on orders of 100" and keeps the screen open, while 100.0 passes
				// because the test is strictly greater than.
				if(redBagVo != null && ConvertUtils.toDouble(redBagVo.getConsumptionLimit()) > totalPrice){
					Toast.makeText(SelectVoucherActivity.this, "满"+redBagVo.getConsumptionLimit()+"元才能使用", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = getIntent();
					Bundle bundle = intent.getExtras();
					bundle.putByteArray("redBagVo", SerializeToFlatByte.serializeToByte(redBagVo));
					intent.putExtras(bundle);
					// Result 14 returns the caller's own extras plus the chosen coupon under
					// redBagVo; 15 in onClick means no coupon is to be used.
					setResult(14, intent);
					finish();
					overridePendingTransition(R.anim.push_left_in_new,
							R.anim.push_left_out_new);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.details_back:
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
						R.anim.push_left_out_new);
			break;
		case R.id.check_container:
			setResult(15);
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
						R.anim.push_left_out_new);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen without calling setResult, so the caller gets the default
		// cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.push_left_in_new,
							R.anim.push_left_out_new);
		}
		return false;
	}
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		
		@Override
		public void onResponseSuccess(HttpRequest request, String response) {
			try {
				if (!response.equals("")) {
					if(!response.equals("")){
						JSONObject json = new JSONObject(response);
						if(json.has("data")){
							JSONObject dataObj = json.getJSONObject("data");
							List<RedBagVo> disableCouponList = new ArrayList<RedBagVo>();
							List<RedBagVo> overCouponList = new ArrayList<RedBagVo>();
							List<RedBagVo> enableCouponList = new ArrayList<RedBagVo>();
							// Keys map to lists as follows: limitsCoupon fills the disabled list,
							// couponDisable the expired list and couponEnable the usable list. A
							// missing or empty array leaves that list empty rather than null.
							if(dataObj.has("limitsCoupon")){
								RedBagVo[] disableCoupons = jsonUtils.fromJSON("limitsCoupon", dataObj.toString(), RedBagVo[].class);
								if(disableCoupons != null && disableCoupons.length > 0){
									disableCouponList = ArrayUtils.arrayToList(disableCoupons);
								}
							}
							if(dataObj.has("couponDisable")){
								RedBagVo[] overCoupons = jsonUtils.fromJSON("couponDisable", dataObj.toString(), RedBagVo[].class);
								if(overCoupons != null && overCoupons.length > 0){
									overCouponList = ArrayUtils.arrayToList(overCoupons);
								}
							}
							if(dataObj.has("couponEnable")){
								RedBagVo[] enadbleCoupons = jsonUtils.fromJSON("couponEnable", dataObj.toString(), RedBagVo[].class);
								if(enadbleCoupons != null && enadbleCoupons.length > 0){
									enableCouponList = ArrayUtils.arrayToList(enadbleCoupons);
								}
							}
							// The three lists are flattened to bytes and posted, so the adapters
							// are built in myHandler on the thread that created the activity.
							Message msg = new Message();
							msg.what = 2; 
							Bundle bundle = new Bundle();
							bundle.putByteArray("disableCouponList", SerializeToFlatByte.serializeToByte(disableCouponList));
							bundle.putByteArray("enableCouponList", SerializeToFlatByte.serializeToByte(enableCouponList));
							bundle.putByteArray("overCouponList", SerializeToFlatByte.serializeToByte(overCouponList));
							msg.setData(bundle);
							myHandler.sendMessage(msg);
						}
					}else {
						Message msg = new Message();
						msg.what = 1; 
						myHandler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void onResponseSuccess(HttpRequest request, InputStream inputStream,
				long length) {
			
		}

		@Override
		public void onResponseError(HttpRequest request, int error) {
			
		}
	};
	
	/**
	 * Bound to the thread that built the activity; only what 2 does any work.
	 */
	Handler myHandler = new Handler() {  
	       public void handleMessage(Message msg) {   
	            switch (msg.what) {
	            case 2:
	            	Bundle bundle = msg.getData();
                	List<RedBagVo> disableCouponList = (List<RedBagVo>) SerializeToFlatByte.restoreObject(bundle.getByteArray("disableCouponList"));
                	List<RedBagVo> enableCouponList = (List<RedBagVo>) SerializeToFlatByte.restoreObject(bundle.getByteArray("enableCouponList"));
                	List<RedBagVo> overCouponList = (List<RedBagVo>) SerializeToFlatByte.restoreObject(bundle.getByteArray("overCouponList"));
                	if(enableCouponList != null && enableCouponList.size() > 0){
                		for(RedBagVo redBagVo : enableCouponList){
                			// No null check is made here, which is why selectVoucher must stay
                			// non-null; a coupon whose id matches gets TRUE and every other one
                			// gets FALSE.
                			if(selectVoucher.equals(redBagVo.getId())){
                				redBagVo.setIsSelect(YangXiao.TRUE);
                			}else {
								redBagVo.setIsSelect(YangXiao.FALSE);
							}
                		}
                	}
            		vocherAdapter = new VoucherAdapter(SelectVoucherActivity.this, enableCouponList);
            		enableListView.setAdapter(vocherAdapter);
            		
            		// Disabled coupons get the same selection flags as usable ones; expired
            		// coupons are shown without flags.
            		if(disableCouponList != null && disableCouponList.size() > 0){
                		for(RedBagVo redBagVo : disableCouponList){
                			if(selectVoucher.equals(redBagVo.getId())){
                				redBagVo.setIsSelect(YangXiao.TRUE);
                			}else {
								redBagVo.setIsSelect(YangXiao.FALSE);
							}
                		}
                	}
            		VoucherAdapter disableAdapter = new VoucherAdapter(SelectVoucherActivity.this, disableCouponList);
            		disableListView.setAdapter(disableAdapter);
            		
            		VoucherAdapter overAdapter = new VoucherAdapter(SelectVoucherActivity.this, overCouponList);
            		overListView.setAdapter(overAdapter);
            		
	            default:
	                break;
	            }   
	        }  
	   }; 
	   
	   private void getVouchers(){
			Protocal protocal = Protocal.getInstance(this);
			// Sends the user id, the decoded trade text and the total; the reply arrives in
			// mOnHttpRunCallBack.
			HttpRequest _HttpRequest = protocal.UseCoupone(userId, trade,totalPrice);
			HttpRun _HttpRun = new HttpRun(this, mOnHttpRunCallBack);
			_HttpRun.sendRequest(_HttpRequest);
		}
	   
	    @Override
	    public void onResume() {
	      super.onResume();
	      // Page start and resume here are paired with page end and pause in onPause, for both
	      // analytics services.
	      MobclickAgent.onPageStart(SelectVoucherActivity.class.getSimpleName());
	      MobclickAgent.onResume(this);
	      StatService.onResume(this);
	    }
	 
	    @Override
	    public void onPause() {
	      super.onPause();
	      MobclickAgent.onPageEnd(SelectVoucherActivity.class.getSimpleName());
	      MobclickAgent.onPause(this);
	      StatService.onPause(this);
	    }
}
