/*
 * Shows a grid of effect categories and an optional banner. initData sends a banner request and a
 * category request through one HttpRun. The callback parses each reply and posts it to mHandler,
 * which fills the grid or shows the banner whose title matches. Tapping a grid cell opens product
 * search with that category string, and tapping the banner opens its link in a web activity.
 */
package com.tordero.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.adapter.GridViewCateAdapter;
import com.tordero.data.SpecialVo;
import com.tordero.protocal.Protocal;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tordero.util.UtilParse;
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
 * 功效
 *
 */
@SuppressLint("ValidFragment")
public class EffectFrag extends Fragment {
	
	/**
	 * This may come from the constructor. When the no-argument constructor was used, onCreateView
	 * falls back to the host activity.
	 */
	private Context context;
	private GridView gVEffect;
	private static final int HANDEREFFECT =1;
	/**
	 * Set from the category reply and read by the grid click listener to turn a position into its
	 * category string.
	 */
	private List<String> listEffect;
	//banner
	private SimpleDraweeView banner;
	
	public EffectFrag(){
	}
	public EffectFrag(Context context){
		this.context=context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		View view=inflater.inflate(R.layout.fragment_effect_view, container, false);
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		Protocal protocal=Protocal.getInstance(context);
		HttpRequest brandRequest = protocal.getBanner();
		HttpRequest _HttpRequest=protocal.getEffect();
		HttpRun _HttpRun=new HttpRun(context, mOnHttpRunCallBack);
		_HttpRun.sendRequest(brandRequest);
		_HttpRun.sendRequest(_HttpRequest);
	}
	private void initView(View view) {
		gVEffect=(GridView) view.findViewById(R.id.gv_effect);
		// A selector of color 0 is fully transparent, so pressed cells show no highlight.
		gVEffect.setSelector(new ColorDrawable(0));
		gVEffect.setHorizontalSpacing(30);
		gVEffect.setVerticalSpacing(30);
		gVEffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(getActivity(), "EffectList");
				StatService.trackCustomEvent(context, "click_effect", "");
				String str = listEffect.get(position);
				clickEffect(str);
			}
			
		});
		banner = (SimpleDraweeView) view.findViewById(R.id.banner);
		banner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				// The tag is set in handler message 3 together with the banner image.
				SpecialVo banne = (SpecialVo) banner.getTag();
				// A banner with an empty link does nothing when tapped.
				if (!StringUtils.isEmpty(banne.getLinkURL())) {
					Intent intent = new Intent(context, GetWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", banne.getLinkURL());
					bundle.putString("content", banne.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	protected void clickEffect(String str) {
		Intent intent = new Intent();
		intent.setClass(context, SearchGoodsActivity.class);
		// SearchGoodsActivity receives the category under the "Effect" extra.
		intent.putExtra("Effect", str);
		startActivity(intent);
	}
	
	Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDEREFFECT:
				ArrayList<String> list3 = new ArrayList<String>();
				list3 = (ArrayList<String>) msg.obj;
				initCate(list3);
				break;
			case 2:
				// A banner reply with no "data" array hides the banner.
				System.out.println("没选中");
				banner.setVisibility(View.GONE);
				break;
			case 3:
				// The banner list travels through the bundle as serialized bytes and is restored
				// here.
				List<SpecialVo> SpecialList=(List<SpecialVo>) SerializeToFlatByte.restoreObject(msg.getData().getByteArray("specBannerList"));
				System.out.println("这个值是SpecialList:"+SpecialList);
				if (SpecialList!=null && SpecialList.size()>0) {
				// Every matching entry is applied in turn, so if several are titled 功效 the last
				// one's image and tag remain.
				for (int j = 0;j<SpecialList.size();j++) {
					if ("功效".equals(SpecialList.get(j).getTitle())) {
						System.out.println("选中");
						banner.setVisibility(View.VISIBLE);
						SpecialVo SpecialVo = SpecialList.get(j);
						Uri uri = Uri.parse(SpecialVo.getPicURL());
						banner.setImageURI(uri);
						banner.setTag(SpecialVo);
						}
					}
				}

				break;
			default:
				break;
				}
		}
		private void initCate(List<String> list) {
			GridViewCateAdapter cvca = new GridViewCateAdapter(context, list);
			gVEffect.setAdapter(cvca);
		}

	};
	
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack=new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest request,InputStream mIn, long mNetTraffic) {}
		@Override
		public void onResponseSuccess(HttpRequest request,String url) {
			System.out.println(url);
			switch (request.getRequestId()) {
			// A reply to request id 2 is parsed as the category list. Its result is kept in
			// listEffect for clicks and also sent to the handler to build the grid.
			case 2:
				listEffect = new ArrayList<String>();
				listEffect = UtilParse.cateList(url);
				Message message = new Message();
				message.what = HANDEREFFECT;
				message.obj = listEffect;
				mHandler.sendMessage(message);
				break;
			case 4:
					try {
						// A null or empty reply sends no message, so the banner stays as it is.
						// Any parse exception is caught and ignored.
						if (url != null && !url.equals("")) {
							JSONObject json = new JSONObject(url);
							if (json.has("data")) {
								JSONArray specialArray = json.getJSONArray("data");
								
								List<SpecialVo> SpecialVos = UtilParse.getSpeciaBanner(specialArray);
								Message msg = new Message();
								msg.what = 3;
								Bundle bundle = new Bundle();
								bundle.putByteArray("specBannerList", SerializeToFlatByte.serializeToByte(SpecialVos));
								msg.setData(bundle);
								mHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 2;
								mHandler.sendMessage(msg);
							}
						}

					} catch (Exception e) {

				}
			default:
				break;
			}
		};
		@Override
		public void onResponseError(HttpRequest request,int mErrorCode) {}
	};
	
//----------------------------生命周期----------------------------
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking here uses the full class name, which is closed again in onPause.
		MobclickAgent.onPageStart(EffectFrag.class.getName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(EffectFrag.class.getName());
	}
}
