/*
 * Loads a promotional banner, a grid of hot brands and a letter-grouped list of all brands from
 * the server, and opens a goods search when a brand is tapped. getHotBrand sends the banner and
 * hot-brand requests together. The HTTP callback parses each reply by request id and posts a
 * Message to mHandler, which updates the views. The all-brands request is sent only after the
 * hot-brand grid has its adapter, so the list always loads second. initAllBrand turns the flat
 * brand list into the parallel group and child lists that ContactsInfoAdapter reads.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tordero.R;
import com.tordero.ReUI.TorderoExpandableListView;
import com.tordero.ReUI.TorderoGridView;
import com.tordero.adapter.HotBrandAdapter;
import com.tordero.data.BrandVo;
import com.tordero.data.SpecialVo;
import com.tordero.data.TordeRoApplication;
import com.tordero.protocal.Protocal;
import com.tordero.util.ArrayUtils;
import com.tordero.util.JsonUtils;
import com.tordero.util.SerializeToFlatByte;
import com.tordero.util.StringUtils;
import com.tordero.util.UtilParse;
import com.tencent.stat.StatService;
import com.valvifen.lib.http.HttpRun;
import com.valvifen.lib.http.methods.HttpRequest;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that shows an optional banner, a grid of hot brands and an expandable list of all
 * brands grouped by index letter. It takes its Context and JsonUtils through the constructor; when
 * the framework recreates it from the no-argument one, it takes them from its activity and the
 * application.
 */
@SuppressLint("ValidFragment")
public class BrandFrag extends Fragment {
	/**
	 * Set by the two-argument constructor, or filled from the activity in onCreateView; used for
	 * requests, adapters, views and intents.
	 */
	private Context context;
	private JsonUtils jsonUtils;
	/**
	 * Message what codes for mHandler: HANDERBRAND fills the hot-brand grid and HANDALLBRAND
	 * builds the expandable list.
	 */
	private static final int HANDERBRAND = 2;
	private static final int HANDALLBRAND = 3;
	private TorderoGridView gvHotBrand;
	private TorderoExpandableListView elvBrand;
	ContactsInfoAdapter adapter;
	/**
	 * group holds one label per index character and child holds the "zh|en" display strings for
	 * the group at the same position; initAllBrand rebuilds both, and they must stay the same
	 * length.
	 */
	List<String> group;
	List<List<String>> child;
	/**
	 * Reassigned for each index character in initAllBrand; the child-click listener only checks it
	 * for null, as a sign that the list has been built.
	 */
	HashMap<String, List<BrandVo>> mapBrand;
	private ContactsInfoAdapter contactsInfoAdapter;
	private SimpleDraweeView banner;

	public BrandFrag() {
	}

	public BrandFrag(Context context, JsonUtils jsonUtils) {
		this.context = context;
		this.jsonUtils = jsonUtils;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A framework-recreated fragment comes through the no-argument constructor with a null
		// context, so the activity and the application's JsonUtils are taken here before any
		// request is made.
		if (context == null) {
			context = getActivity();
			jsonUtils = TordeRoApplication.getInstance().getJsonUtils();
		}
		View view = inflater.inflate(R.layout.fragment_brand_view, container,
				false);
		// initView must run before initData, because the response handling writes into the views
		// it looks up.
		initView(view);
		initData();
		return view;
	}

	public void initData() {
		// Starts only the banner and hot-brand requests; the all-brands request is chained from
		// mHandler.
		getHotBrand();
	}

	/**
	 * function:查询所有品牌 param:null
	 */
	private void getAllBrand() {
		HttpRequest allBrandRequest = Protocal.getInstance(context)
				.getAllBrand();
		HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
		httpRun.sendRequest(allBrandRequest);
	}

	/**
	 * function:查询横幅和热门品牌 param:null
	 */
	private void getHotBrand() {
		Protocal protocal = Protocal.getInstance(context);
		HttpRequest brandRequest = protocal.getBanner();
		HttpRequest hotBrandRequest = protocal.getHotBrand();
		// One HttpRun and one callback serve both requests, so replies can arrive in either order
		// and are told apart by request id in onResponseSuccess.
		HttpRun httpRun = new HttpRun(context, mOnHttpRunCallBack);
		httpRun.sendRequest(brandRequest);
		httpRun.sendRequest(hotBrandRequest);
	}

	/**
	 * Parses each reply by request id and hands the result to mHandler as a Message rather than
	 * touching views directly.
	 */
	private HttpRun.OnHttpRunCallBack mOnHttpRunCallBack = new HttpRun.OnHttpRunCallBack() {
		@Override
		public void onResponseSuccess(HttpRequest request, InputStream ins,
				long arg2) {

		}

		@Override
		public void onResponseSuccess(HttpRequest request, String reponse) {
			List<BrandVo> brandVoList;
			JSONObject jsonObject;
			switch (request.getRequestId()) {
			// 热门品牌
			case 3:
				try {
					jsonObject = new JSONObject(reponse);
					// A reply is used only if isSuccess is "1" and data is present; with no
					// isSuccess key nothing is posted, and any other value posts what 1.
					if (jsonObject.has("isSuccess")) {
						final String isSuccess = jsonObject
								.getString("isSuccess");
						if ("1".equals(isSuccess)) {
							if (jsonObject.has("data")) {
								brandVoList = new ArrayList<BrandVo>();
								// The data array is read from the full reply text; if it is null
								// or empty, brandVoList stays an empty list, so the grid gets an
								// empty adapter and the all-brands request still starts.
								BrandVo[] arr = jsonUtils.fromJSON("data",
										reponse, BrandVo[].class);
								if (arr != null && arr.length > 0) {
									brandVoList = ArrayUtils.arrayToList(arr);
								}
								Message msg = new Message();
								msg.what = HANDERBRAND;
								msg.obj = brandVoList;
								mHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 所有品牌
			case 6:
				try {
					jsonObject = new JSONObject(reponse);
					if (jsonObject.has("isSuccess")) {
						final String isSuccess = jsonObject
								.getString("isSuccess");
						if ("1".equals(isSuccess)) {
							if (jsonObject.has("data")) {
								// The all-brands reply nests its array under data.brandVOList, so
								// the data string is extracted first and then parsed.
								String dataStr = jsonObject.getString("data");
								brandVoList = new ArrayList<BrandVo>();
								BrandVo[] arr = jsonUtils.fromJSON("brandVOList",
										dataStr, BrandVo[].class);
								if (arr != null && arr.length > 0) {
									brandVoList = ArrayUtils.arrayToList(arr);
								}
								Message msg = new Message();
								msg.what = HANDALLBRAND;
								msg.obj = brandVoList;
								mHandler.sendMessage(msg);
							}
						} else {
							Message msg = new Message();
							msg.what = 1;
							mHandler.sendMessage(msg);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// 横幅
			case 4:
				try {
					
					// A null or empty reply posts nothing, so the banner keeps its layout
					// visibility; any exception here is swallowed with the same result.
					if (reponse != null && !reponse.equals("")) {
						 JSONObject json = new JSONObject(reponse);
						 if (json.has("data")) {
							 JSONArray specialArray = json.getJSONArray("data");
							 List<SpecialVo> SpecialVos = UtilParse.getSpeciaBanner(specialArray);
							 Message msg = new Message();
								msg.what = 6;
								Bundle bundle = new Bundle();
								// The parsed banner list travels as serialized bytes in the Bundle
								// and is restored in mHandler case 6.
								bundle.putByteArray("specBannerList", SerializeToFlatByte.serializeToByte(SpecialVos));
								msg.setData(bundle);
								mHandler.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 5;
							mHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}

		@Override
		public void onResponseError(HttpRequest arg0, int arg1) {
		}

	};

	/**
	 * Applies parsed results to the views on the thread whose looper this Handler is bound to,
	 * which is the thread that constructs the fragment.
	 */
	Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			List<BrandVo> brandVos;
			switch (msg.what) {
			case HANDERBRAND:
				List<BrandVo> brands = (List<BrandVo>)msg.obj;
				HotBrandAdapter hotBrandAdapter = new HotBrandAdapter(brands,
						context);
				gvHotBrand.setAdapter(hotBrandAdapter);
				// Sending the all-brands request here, after the grid adapter is set, fixes the
				// load order of the two sections.
				getAllBrand();
				break;
			case HANDALLBRAND:
				brandVos = (List<BrandVo>) msg.obj;
				initAllBrand(brandVos);
				break;
			case 5:
				System.out.println("没选中");
				banner.setVisibility(View.GONE);
				break;
			case 6:
				 List<SpecialVo> SpecialList=(List<SpecialVo>)SerializeToFlatByte.restoreObject(msg.getData().getByteArray("specBannerList"));
				 System.out.println("这个值是SpecialList:"+SpecialList);
				 // Every entry whose title equals the literal below shows the banner; later
				 // matches overwrite earlier ones, so the last one wins, and with no match the
				 // banner keeps its layout visibility.
				 if (SpecialList!=null&&SpecialList.size()>0) {
				 for (int i = 0; i < SpecialList.size(); i++) {
					 if("品牌".equals(SpecialList.get(i).getTitle())) {
						 System.out.println("选中");
						 banner.setVisibility(View.VISIBLE);
						 SpecialVo SpecialVo1 = SpecialList.get(i);
						 Uri uri = Uri.parse(SpecialVo1.getPicURL());
						 banner.setImageURI(uri);
						 // The tag carries the chosen entry to the banner click listener.
						 banner.setTag(SpecialVo1);
					 }
				}	
				 }
				 break;
			}
		};
	};

	private void initView(View view) {
		gvHotBrand = (TorderoGridView) view.findViewById(R.id.gv_brand);
		// A transparent selector removes the grid's default press highlight.
		gvHotBrand.setSelector(new ColorDrawable(0));
		elvBrand = (TorderoExpandableListView) view
				.findViewById(R.id.elv_brand);
		gvHotBrand.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				MobclickAgent.onEvent(getActivity(),"BrandList");
				StatService.trackCustomEvent(context, "click_search_brand", "");
				// The tapped item is read back from the grid's own adapter at that position.
				BrandVo brandVo = (BrandVo) gvHotBrand.getAdapter().getItem(
						position);
				clickBrand(brandVo);
			}
		});
		elvBrand.setOnChildClickListener(new OnChildClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				if (mapBrand != null) {
					// The child string is already "zh|en", the same format clickBrand builds, so
					// grid and list taps send the Brand extra in one format.
					String bname = (String) contactsInfoAdapter.getChild(
							groupPosition, childPosition);
					Intent intent = new Intent(context,
							SearchGoodsActivity.class);
					intent.putExtra("Brand", bname);
					startActivity(intent);
					getActivity()
							.overridePendingTransition(
									R.anim.push_right_in_new,
									R.anim.push_right_out_new);
				}
				// Returning false leaves the click unconsumed, so the list's default child-click
				// handling still runs.
				return false;
			}

		});
		
		banner=(SimpleDraweeView) view.findViewById(R.id.banner);
		banner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag is set only in mHandler case 6; an entry with an empty link URL opens
				// nothing.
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

	protected void clickBrand(BrandVo brandVo) {
		Intent intent=new Intent();
		intent.setClass(context, SearchGoodsActivity.class);
		// The Brand extra joins the Chinese and English names with "|", for example "X" and "Y"
		// give "X|Y".
		intent.putExtra("Brand", brandVo.getZhName()+"|"+brandVo.getEnName());
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in_new,R.anim.push_right_out_new);
	}

	/**
	 * Builds the groups: brands with (zhIndex "B", index "A"), ("A", "A") and ("other", "C") give
	 * indexes B,A,A,A,other,C, then B,A,other,C after removing duplicates, then "BAC" without
	 * "other", then "ABC" once sorted.
	 */
	public void initAllBrand(List<BrandVo> allbrand) {
		group = new ArrayList<String>();
		child = new ArrayList<List<String>>();
		List<String> index = new ArrayList<String>();
		for (int i = 0; i < allbrand.size(); i++) {
			index.add(allbrand.get(i).getZhIndex());
			index.add(allbrand.get(i).getIndex());
		}
		// 去重
		for (int i = 0; i < index.size() - 1; i++) {
			// Scanning j from the end keeps the first occurrence, and removing at j does not shift
			// any entry that has not yet been compared.
			for (int j = index.size() - 1; j > i; j--) {
				if (index.get(j).equals(index.get(i))) {
					index.remove(j);
				}
			}
		}
		String str = "";
		for (int m = 0; m < index.size(); m++) {
			if (!index.get(m).equals("other")) {
				// Each index is concatenated, so a multi-character index contributes every one of
				// its characters as a separate group.
				str = str + index.get(m);
			}
		}
		char[] s = str.toCharArray();
		// 重新给数组排序
		Arrays.sort(s);
		String rst = new String(s);
		char[] ch = rst.toCharArray();
		for (int i = 0; i < ch.length; i++) {
			mapBrand = new HashMap<String, List<BrandVo>>();
			List<BrandVo> listBrand = new ArrayList<BrandVo>();
			for (int j = 0; j < allbrand.size(); j++) {
				// A brand joins a group if either index equals that character, so one whose two
				// indexes differ is listed under both groups; an empty brand list yields no
				// groups.
				if (allbrand.get(j).getIndex().equals(String.valueOf(ch[i]))
						|| allbrand.get(j).getZhIndex()
								.equals(String.valueOf(ch[i]))) {
					listBrand.add(allbrand.get(j));
				}
			}
			mapBrand.put(String.valueOf(ch[i]), listBrand);
			addInfo(String.valueOf(ch[i]), listBrand);
		}
		contactsInfoAdapter = new ContactsInfoAdapter();
		elvBrand.setAdapter(contactsInfoAdapter);
		// A cache colour hint of 0 is transparent, and a null group indicator removes the expand
		// arrow.
		elvBrand.setCacheColorHint(0);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getWidth();
		elvBrand.setGroupIndicator(null);
	}

	/**
	 * Appends the label and its child strings at the same position, keeping group and child
	 * parallel.
	 */
	private void addInfo(String g, List<BrandVo> listBrand) {
		group.add(g);
		List<String> childitem = new ArrayList<String>();
		for (int i = 0; i < listBrand.size(); i++) {
			childitem.add(listBrand.get(i).getZhName()+"|"+listBrand.get(i).getEnName());
		}
		child.add(childitem);
	}

	/**
	 * Reads the group and child fields live, so it shows whatever initAllBrand last built; ids are
	 * plain positions and are reported as not stable.
	 */
	class ContactsInfoAdapter extends BaseExpandableListAdapter {

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return child.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return child.get(groupPosition).size();
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			String string = child.get(groupPosition).get(childPosition);
			return getGenericView(string);
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public int getGroupCount() {
			return group.size();
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View converView, ViewGroup parent) {
			String string = group.get(groupPosition);
			return getGenericView(string);
		}

		/**
		 * Builds a fresh TextView on every call and ignores convertView; rows are 80 px high with
		 * 60 px of left padding, black text on white.
		 */
		public TextView getGenericView(String content) {
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 80);
			TextView text = new TextView(context);
			text.setBackgroundColor(getResources().getColor(R.color.white));
			text.setLayoutParams(lp);
			text.setTextColor(getResources().getColor(R.color.black));
			text.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			text.setPadding(60, 0, 0, 0);
			text.setText(content);
			return text;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Page tracking starts here and is ended in onPause.
		MobclickAgent.onPageStart(BrandFrag.class.getName());
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(BrandFrag.class.getName());
	}
}
