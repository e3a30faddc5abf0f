/*
 * Loads a banner and a category list, shows the categories in a grid and opens a goods search for
 * the tapped category or a web page for the banner. getCate sends both requests through one
 * HttpRun whose callback parses each reply by request id and posts a Message to mHandler, which
 * fills the grid or shows or hides the banner. The callback stores the categories in listCate and
 * the grid click listener reads that field, so a tapped position indexes the same list the adapter
 * shows.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
 * Fragment that shows an optional banner and a grid of categories. It takes its Context through
 * the constructor, or from its activity when the framework recreates it through the no-argument
 * constructor.
 */
@SuppressLint("ValidFragment")
public class CateFrag extends Fragment {
	/**
	 * Set by the one-argument constructor, or filled from the activity in onCreateView when the
	 * framework recreates the fragment.
	 */
	private Context context;
	private GridView gVCate;
	private final static int HANDERCATE = 1;
	private List<String> listCate;
	private SimpleDraweeView banner;

	public CateFrag() {
	}

	public CateFrag(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (context == null) {
			context = getActivity();
		}
		View view = inflater.inflate(R.layout.fragment_cate_view, container,
				false);
		initView(view);
		initData();
		return view;
	}

	private void initData() {
		getCate();
	}

	/**
	 * function:查询横幅和所有类目 param:null
	 */
	private void getCate() {
		Protocal protocal =  Protocal.getInstance(context);
		HttpRequest brandRequest = protocal.getBanner();
		HttpRequest cateRequest = protocal.getCate();
		HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
		// Both replies reach one callback in either order and are told apart by request id.
		httpRun.sendRequest(brandRequest);
		httpRun.sendRequest(cateRequest);
	}

	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest request, InputStream ins,
				long arg2) {

		}

		@Override
		public void onResponseSuccess(HttpRequest request, String reponse) {
			switch (request.getRequestId()) {
			// 类目
			case 1:
				listCate = new ArrayList<String>();
				// The parsed list is kept in the field for click lookups and is also posted to
				// mHandler to build the grid.
				listCate = UtilParse.cateList(reponse);
				Message msg = new Message();
				msg.what = HANDERCATE;
				msg.obj = listCate;
				mHandler.sendMessage(msg);
				break;
			// 横幅
			case 4:
				try {
					
					// A null or empty reply posts nothing; a data array posts what 3 with the
					// banner list, a reply without data posts what 2 to hide the banner, and any
					// exception is swallowed.
					if (reponse != null && !reponse.equals("")) {
						 JSONObject json = new JSONObject(reponse);
						 if (json.has("data")) {
							 JSONArray specialArray = json.getJSONArray("data");
							 List<SpecialVo> SpecialVos = UtilParse.getSpeciaBanner(specialArray);
							 Message message = new Message();
								message.what = 3;
								Bundle bundle = new Bundle();
								// The banner list travels as serialized bytes and is restored in
								// mHandler case 3.
								bundle.putByteArray("specBannerList", SerializeToFlatByte.serializeToByte(SpecialVos));
								message.setData(bundle);
								mHandler.sendMessage(message);
							
						}else {
							Message message = new Message();
							message.what = 2;
							mHandler.sendMessage(message);
						}
					}
				} catch (Exception e) {

				}

			// Control falls from the banner case into default, which only breaks.
			default:
				break;
			}
		}

		@Override
		public void onResponseError(HttpRequest arg0, int arg1) {
		}

	};

	/**
	 * Applies parsed results to the views through this Handler's message queue.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<String> listCate;
			switch (msg.what) {
			case HANDERCATE:
				listCate = new ArrayList<String>();
				listCate = (ArrayList<String>) msg.obj;
				initCate(listCate);
				break;
			case 2:
				System.out.println("没选中");
				banner.setVisibility(View.GONE);
				break;
			case 3:
				 List<SpecialVo> SpecialList=(List<SpecialVo>)SerializeToFlatByte.restoreObject(msg.getData().getByteArray("specBannerList"));
				 System.out.println("这个值是SpecialList:"+SpecialList);
				 if (SpecialList!=null&&SpecialList.size()>0) {
				 for (int i = 0; i < SpecialList.size(); i++) {
					 // Each entry whose title equals this literal shows the banner, so the last
					 // match wins; with no match the banner keeps its layout visibility.
					 if("类目".equals(SpecialList.get(i).getTitle())) {
						 banner.setVisibility(View.VISIBLE);
						 System.out.println("选中");
						 SpecialVo SpecialVo1 = SpecialList.get(i);
						 Uri uri = Uri.parse(SpecialVo1.getPicURL());
						 banner.setImageURI(uri);
						 banner.setTag(SpecialVo1);
					 }
					 
				}	
				 }
				 break;
			}
		};

		// Creates a new adapter on each call, replacing whatever the grid showed before.
		private void initCate(List<String> listCate) {
			GridViewCateAdapter cvca = new GridViewCateAdapter(context,
					listCate);
			gVCate.setAdapter(cvca);
		}
	};

	private void initView(View view) {
		gVCate = (GridView) view.findViewById(R.id.gv_cate);
		// A transparent selector and 30 px spacing on both axes.
		gVCate.setSelector(new ColorDrawable(0));
		gVCate.setHorizontalSpacing(30);
		gVCate.setVerticalSpacing(30);
		gVCate.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MobclickAgent.onEvent(context,"CategoryList");
				StatService.trackCustomEvent(context, "click_type", "");
				// Reads the field the callback filled, the same list passed to the adapter.
				String cates = listCate.get(position);
				clickCate(cates);
			}
		});
		
		banner=(SimpleDraweeView) view.findViewById(R.id.banner);
		banner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is set only in mHandler case 3; an empty link URL opens nothing.
				SpecialVo banne = (SpecialVo) banner.getTag();
				if (!StringUtils.isEmpty(banne.getLinkURL())) {
					Intent intent = new Intent(context, GetWebActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("link", banne.getLinkURL());
					bundle.putString("content",banne.getTitle());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});

	}

	protected void clickCate(String str) {
		Intent intent = new Intent();
		intent.setClass(context, SearchGoodsActivity.class);
		// The Cate extra is the category string exactly as parsed.
		intent.putExtra("Cate", str);
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and is ended in onPause.
		MobclickAgent.onPageStart(CateFrag.class.getName());
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(CateFrag.class.getName());
	}
}
