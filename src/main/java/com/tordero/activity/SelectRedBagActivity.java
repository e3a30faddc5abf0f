/*
 * Shows the user's red packets in three lists (usable, unusable and expired) and returns the one
 * the user picks to the screen that opened it. onCreate takes the user id and the JSON helper from
 * the application object. init then finds the views, reads the current choice from the intent and
 * starts the HTTP request. The response callback splits the data into three lists, flattens them
 * into a Message bundle and posts it to myHandler, which restores them, marks the current choice
 * and sets one RedAdapter per list. Tapping a usable packet returns result 16 with it, the
 * no-packet row returns 17, and back finishes without setting a result.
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

import com.tordero.R;
import com.tordero.ReUI.MyListView;
import com.tordero.adapter.RedAdapter;
import com.tordero.data.RedBagVo;
import com.tordero.data.TordeRoApplication;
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

import org.json.JSONObject;

public class SelectRedBagActivity extends Activity implements View.OnClickListener{
	private MyListView disableListView,enableListView,overListView;
	/**
	 * Adapter of the usable list only; it is set in myHandler once data arrives, and the item
	 * click listener reads the tapped packet from it.
	 */
	private RedAdapter redAdapter;
	private LinearLayout backContainer,checkContainer;
	private JsonUtils jsonUtils;
	private String userId;
	/**
	 * Id of the packet chosen earlier, read from the intent in initData; null or empty means no
	 * packet is chosen.
	 */
	private String selectRedBag = "";
	private ImageView checkImg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_red_bag);
		TordeRoApplication sa=(TordeRoApplication)TordeRoApplication.getInstance();
		// getUser_2 must return a logged-in user here, because its id is what getRedBags sends.
		userId = sa.getUser_2().getUserId();
		jsonUtils = sa.getJsonUtils();
		init();
	}
	
	/**
	 * Views must be found first because initData sets checkImg; initData also starts the request
	 * that fills the lists.
	 */
	private void init(){
		initView();
		initData();
		initEvent();
	}
	
	private void initView(){
		TextView titleTxt = (TextView) findViewById(R.id.txt_title);
		LinearLayout menuContainer = (LinearLayout) findViewById(R.id.menu_container);
		menuContainer.setVisibility(View.INVISIBLE);
		titleTxt.setText("使用红包");
		backContainer = (LinearLayout) findViewById(R.id.details_back);
		disableListView = (MyListView) findViewById(R.id.disable_list_view);
		enableListView = (MyListView) findViewById(R.id.enable_list_view);
		overListView = (MyListView) findViewById(R.id.over_list_view);
		checkContainer = (LinearLayout) findViewById(R.id.check_container);
		checkImg = (ImageView) findViewById(R.id.img_check);
	}
	
	private void initData(){
		// The caller must pass extras, since getExtras() is used without a null check; a missing
		// key gives null, which is handled like an empty string below.
		selectRedBag = getIntent().getExtras().getString("selectRedBag");
		// With nothing chosen, the "use no packet" row shows as checked; any id unchecks it, and
		// myHandler later marks the packet with that id.
		if(selectRedBag == null || StringUtils.isEmpty(selectRedBag)){
			checkImg.setBackgroundResource(R.drawable.purple_checked);
		}else{
			checkImg.setBackgroundResource(R.drawable.unchecked_transpant);
		}
		getRedBags();
	}
	
	private void initEvent(){
		backContainer.setOnClickListener(this);
		checkContainer.setOnClickListener(this);
		// Only the usable list accepts taps; the disabled and expired lists are for display.
		enableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				RedBagVo redBagVo = (RedBagVo) redAdapter.getItem(position);
				// The caller's own intent and extras are reused, so everything the caller sent
				// comes back along with the chosen packet, flattened to bytes under redBagVo.
				Intent intent = getIntent();
				Bundle bundle = intent.getExtras();
				bundle.putByteArray("redBagVo", SerializeToFlatByte.serializeToByte(redBagVo));
				intent.putExtras(bundle);
				// Result 16 tells the caller a packet was chosen; 17 in onClick means no packet is
				// to be used.
				setResult(16, intent);
				finish();
				overridePendingTransition(R.anim.push_left_in_new,
						R.anim.push_left_out_new);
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
			// Result 17 carries no intent, only the code meaning that no packet is to be used.
			setResult(17);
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
				// An empty body posts what 1, which falls to the default branch in myHandler, so
				// the lists stay unset.
				if (!response.equals("")) {
					JSONObject rootObject = new JSONObject(response);
					if(rootObject.has("data")){
						JSONObject dataObject = rootObject.getJSONObject("data");
						List<RedBagVo> disableRedBagVoList = new ArrayList<RedBagVo>();
						List<RedBagVo> enableRedBagVoList = new ArrayList<RedBagVo>();
						List<RedBagVo> overRedBagVoList = new ArrayList<RedBagVo>();
						// Each key is optional; a missing or empty array leaves its list as a new
						// empty list rather than null, so all three bundle entries are written.
						if(dataObject.has("redPacketDisable")){
							RedBagVo[] disableRedBagVos = jsonUtils.fromJSON("redPacketDisable", dataObject.toString(), RedBagVo[].class);
							if(disableRedBagVos != null && disableRedBagVos.length > 0){
								disableRedBagVoList = ArrayUtils.arrayToList(disableRedBagVos);
							}
						}
						if(dataObject.has("redPacketOverdue")){
							RedBagVo[] overRedBagVos = jsonUtils.fromJSON("redPacketOverdue", dataObject.toString(), RedBagVo[].class);
							if(overRedBagVos != null && overRedBagVos.length > 0){
								overRedBagVoList = ArrayUtils.arrayToList(overRedBagVos);
							}
						}
						
						if(dataObject.has("redPacketEnable")){
							RedBagVo[] enadbleRedBagVos = jsonUtils.fromJSON("redPacketEnable", dataObject.toString(), RedBagVo[].class);
							if(enadbleRedBagVos != null && enadbleRedBagVos.length > 0){
								enableRedBagVoList = ArrayUtils.arrayToList(enadbleRedBagVos);
							}
						}
						// The lists are flattened to bytes and posted, so the adapters are built
						// in myHandler on the thread that created the activity.
						Message msg = new Message();
						msg.what = 2; 
						Bundle bundle = new Bundle();
						bundle.putByteArray("disableRedBagVoList", SerializeToFlatByte.serializeToByte(disableRedBagVoList));
						bundle.putByteArray("enableRedBagVoList", SerializeToFlatByte.serializeToByte(enableRedBagVoList));
						bundle.putByteArray("overRedBagVoList", SerializeToFlatByte.serializeToByte(overRedBagVoList));
						msg.setData(bundle);
						myHandler.sendMessage(msg);
					}
				}else {
					Message msg = new Message();
					msg.what = 1; 
					myHandler.sendMessage(msg);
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
                	List<RedBagVo> disableRedBagVoList = (List<RedBagVo>) SerializeToFlatByte.restoreObject(bundle.getByteArray("disableRedBagVoList"));
                	List<RedBagVo> enableRedBagVoList = (List<RedBagVo>) SerializeToFlatByte.restoreObject(bundle.getByteArray("enableRedBagVoList"));
                	List<RedBagVo> overRedBagVoList = (List<RedBagVo>) SerializeToFlatByte.restoreObject(bundle.getByteArray("overRedBagVoList"));
                	// Only the usable packet whose id equals selectRedBag is marked. For example,
                	// with selectRedBag "7" the packet with id "7" gets TRUE and every other
                	// packet gets FALSE, so the adapter can show the current choice.
                	if(enableRedBagVoList != null && enableRedBagVoList.size() > 0){
                		for(RedBagVo redBagVo : enableRedBagVoList){
                			if(selectRedBag != null && selectRedBag.equals(redBagVo.getId())){
                				redBagVo.setIsSelect(YangXiao.TRUE);
                			}else {
								redBagVo.setIsSelect(YangXiao.FALSE);
							}
                		}
                	}
            		// A new redAdapter replaces the old one on each load, and the item click
            		// listener reads from this one.
            		redAdapter = new RedAdapter(SelectRedBagActivity.this, enableRedBagVoList);
            		enableListView.setAdapter(redAdapter);
            		RedAdapter disableRedAdapter = new RedAdapter(SelectRedBagActivity.this, disableRedBagVoList);
            		disableListView.setAdapter(disableRedAdapter);
            		RedAdapter overRedAdapter = new RedAdapter(SelectRedBagActivity.this, overRedBagVoList);
            		overListView.setAdapter(overRedAdapter);
            		
	            default:
	                break;
	            }   
	        }  
	   }; 
	   
	   /**
	    * Uses the userId set in onCreate; the reply arrives in mOnHttpRunCallBack.
	    */
	   private void getRedBags(){
			Protocal protocal = Protocal.getInstance(this);
			HttpRequest _HttpRequest = protocal.redPackets(userId);
			HttpRun _HttpRun = new HttpRun(this, mOnHttpRunCallBack);
			_HttpRun.sendRequest(_HttpRequest);
		}
	   
		@Override
		public void onResume() {
		    super.onResume();
		    // Page start and resume here are paired with page end and pause in onPause, for both
		    // analytics services.
		    MobclickAgent.onPageStart(SelectRedBagActivity.class.getSimpleName());
		    MobclickAgent.onResume(this);
		    StatService.onResume(this);
		}
		 
		
	    @Override
	    public void onPause() {
	      super.onPause();
	      MobclickAgent.onPageEnd(SelectRedBagActivity.class.getSimpleName());
	      MobclickAgent.onPause(this);
	      StatService.onPause(this);
	    }
}
