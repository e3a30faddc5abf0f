/*
 * Turns server JSON into the app's value objects: brand lists, orders, banners, specials, trial
 * and hot items, integral items, cart SKUs, SKU details and skin questions. Methods that take a
 * response String parse it themselves, catch JSONException, print the stack trace and return
 * whatever they built before the failure. Methods that take a JSONArray or JSONObject declare
 * JSONException and let it reach the caller. Brand list parsing reuses getBrand for each element,
 * and nested objects are handed to JsonUtils.fromJSON with a key name. No fields are kept, so
 * calls share no state and may run in any order.
 */
package com.tordero.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.tordero.data.AdapteSkuVo;
import com.tordero.data.BannerVo;
import com.tordero.data.BaseSkinAttributeVo;
import com.tordero.data.BrandVo;
import com.tordero.data.CartSku;
import com.tordero.data.HotBrandVo;
import com.tordero.data.HotEffectVo;
import com.tordero.data.HotSellVo;
import com.tordero.data.IntegralVo;
import com.tordero.data.NormalCartSku;
import com.tordero.data.Order;
import com.tordero.data.SkinAttributeVo;
import com.tordero.data.SkuDetailInfoVo;
import com.tordero.data.SkuVo;
import com.tordero.data.SpecialVo;
import com.tordero.data.TrialVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilParse {
	
	
	/**
	 * 用str替换s中位置x处的字符
	 */
	public String Stringinsert(String s, String str, int x ) {
		// Replaces exactly one character: s="abc", str="XY", x=1 gives "a" + "XY" + "c" = "aXYc".
		// It needs 0 <= x < s.length(), or substring throws StringIndexOutOfBoundsException.
		// Unlike every other method here it is an instance method.
		return s.substring(0, x) + str + s.substring(x + 1, s.length());
	}
	
	/**
	 * 分类方法
	 * @param response
	 * @return
	 */
	public static List<String> cateList(String response) {
		JSONObject json;
		List<String> listcate = new ArrayList<String>();
		// Starts as an empty array, so when "data" is absent the loop is skipped and an empty list
		// is returned rather than null.
		JSONArray jacate = new JSONArray();
		try {
			json = new JSONObject(response.toString());
			if (json.has("data")) {
				// If "data" exists but is not an array, getJSONArray throws; the catch below then
				// yields the empty list.
				jacate = json.getJSONArray("data");
			}
			if (jacate.length() != 0) {
				for (int i = 0; i < jacate.length(); i++) {
					// Elements are kept as strings in array order. If one fails, those already
					// added stay in the list, because the list is returned after the catch.
					listcate.add(jacate.getString(i));
				}
				return listcate;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listcate;
	}
	
	/**
	 * 解析订单数据
	 * @param response
	 * @return
	 */
	public static Order getOrder(String response) {
		Order order = new Order();
		try {
			// A null response throws NullPointerException here, which the JSONException catch does
			// not handle. The same holds for every String-taking method below.
			JSONObject json = new JSONObject(response.toString());
			if (json.has("data")) {
				// The "data" value is read as text and parsed again as an object, which replaces
				// json. Without "data", the top-level object itself is searched for the two order
				// keys.
				String s= json.getString("data");
				json = new JSONObject(s.toString());
			}
			if (json.has("redirectStr")) {
				order.setRedirectStr(json.getString("redirectStr"));
			}
			if(json.has("orderNumber")){
				order.setOrderNum(json.getString("orderNumber"));
			}
		} catch (JSONException e) {
			// On failure the Order is still returned, with only the fields set before the
			// exception.
			e.printStackTrace();
		}
		return order;
	}
	
	/**
	 * 获取热门品牌列表
	 * @param response
	 * @return
	 */
	public static List<BrandVo> hotBrandList(String response) {
		JSONArray brands = new JSONArray();
		List<BrandVo> listBrand = new ArrayList<BrandVo>();
		try {
			JSONObject json = new JSONObject(response.toString());
			if (json.has("data")) {
				// Here "data" must be an array of brand objects, unlike allBrandList, which
				// expects an object wrapping "brandVOList".
				brands = json.getJSONArray("data");
			}
			if (brands.length() != 0) {
				for (int i = 0; i < brands.length(); i++) {
					// Each element is turned back into text and reparsed by getBrand. getBrand
					// swallows its own errors, so a malformed element gives an empty BrandVo
					// instead of ending the list.
					listBrand.add(getBrand(brands.getString(i)));
				}
				return listBrand;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listBrand;
	}
	
	/**
	 * 获取品牌实体类
	 * @param data
	 * @return
	 */
	public static BrandVo getBrand(String data) {
		BrandVo brand = new BrandVo();
		try {
			// All six fields are optional strings. A missing key leaves that field at BrandVo's
			// default, and a parse error returns the partly filled object.
			JSONObject json = new JSONObject(data.toString());
			if (json.has("zhName")) {
				brand.setZhName(json.getString("zhName"));
			}
			if (json.has("enName")) {
				brand.setEnName(json.getString("enName"));
			}
			if (json.has("image")) {
				brand.setImage(json.getString("image"));
			}
			if (json.has("index")) {
				brand.setIndex(json.getString("index"));
			}
			if (json.has("zhIndex")) {
				brand.setZhIndex(json.getString("zhIndex"));
			}
			if (json.has("pathName")) {
				brand.setPathName(json.getString("pathName"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return brand;
	}
	
	/**
	 * 全部品牌
	 * @param response
	 * @return
	 */
	public static List<BrandVo> allBrandList(String response) {
		JSONArray brands= new JSONArray();
		List<BrandVo> listBrand = new ArrayList<BrandVo>();
		try {
			JSONObject json = new JSONObject(response.toString());
			
			if (json.has("data")) {
				// Unwraps two levels: "data" is read as text and reparsed as an object, and its
				// "brandVOList" array holds the brands. Without "data", "brandVOList" is looked up
				// at the top level.
				String brandjson=json.getString("data");
				json = new JSONObject(brandjson.toString());
			}
			if (json.has("brandVOList")) {
				brands = json.getJSONArray("brandVOList");
			}
			if (brands.length() != 0) {
				for (int i = 0; i < brands.length(); i++) {
					listBrand.add(getBrand(brands.getString(i)));
				}
				return listBrand;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listBrand;
	}
	
	/**
	 * 批量获取Banner数据
	 * 
	 * @param bannerArray
	 * @return
	 * @throws JSONException
	 */
	public static List<BannerVo> getBannerVo(JSONArray bannerArray)
			throws JSONException {
		List<BannerVo> bannerVoList = new ArrayList<BannerVo>();
		int length = bannerArray.length();
		for (int i = 0; i < length; i++) {
			// The cast requires every element to be a JSONObject; any other element type throws
			// ClassCastException, which the throws clause does not cover.
			JSONObject bannerObject = (JSONObject) bannerArray.opt(i);
			BannerVo bannerVo = new BannerVo();
			// Only the image key is checked. Once it is present, the link and title keys are
			// required, and a missing one throws JSONException, losing the whole list for the
			// caller.
			if (bannerObject.has("图片地址")) {
				bannerVo.setImgUrl(bannerObject.getString("图片地址"));
				bannerVo.setActivityUrl(bannerObject.getString("链接地址"));
				bannerVo.setName(bannerObject.getString("活动title"));
			}
			// An element without the image key still adds an empty BannerVo, so the list has one
			// entry per input element and indexes stay aligned.
			bannerVoList.add(bannerVo);
		}
		return bannerVoList;
	}

	/**
	 * 批量获取专题数据
	 * 
	 * @param SpecialArray
	 * @return
	 * @throws JSONException
	 */
	public static List<SpecialVo> getSpecialVo(JSONArray SpecialArray)
			throws JSONException {
		List<SpecialVo> SpecialVoList = new ArrayList<SpecialVo>();
		int length = SpecialArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject bannerObject = (JSONObject) SpecialArray.opt(i);
			SpecialVo specialVo = new SpecialVo();
			// The guard tests the picture key, but the link key is read first and must also exist,
			// along with the title key, or JSONException propagates.
			if (bannerObject.has("图片链接")) {
				specialVo.setLinkURL(bannerObject.getString("专题链接"));
				specialVo.setPicURL(bannerObject.getString("图片链接"));
				specialVo.setTitle(bannerObject.getString("专题名"));
			}
			SpecialVoList.add(specialVo);
		}
		return SpecialVoList;
	}

	/**
	 * 批量获取活动数据（活动专题）
	 * 
	 * @param SpecialArray
	 * @return
	 * @throws JSONException
	 */
	public static List<SpecialVo> getSpecialActivity(JSONArray SpecialArray)
			throws JSONException {
		List<SpecialVo> SpecialVoList = new ArrayList<SpecialVo>();
		int length = SpecialArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject bannerObject = (JSONObject) SpecialArray.opt(i);
			SpecialVo specialVo = new SpecialVo();
			// Same pattern with a different guard key. Only link and picture are filled and the
			// title stays unset.
			if (bannerObject.has("banner地址")) {
				specialVo.setLinkURL(bannerObject.getString("活动链接"));
				specialVo.setPicURL(bannerObject.getString("banner地址"));
			}
			SpecialVoList.add(specialVo);
		}
		return SpecialVoList;
	}
	
	/**
	 * 批量获取活动链接数据
	 * 
	 * @param SpecialArray
	 * @return
	 * @throws JSONException
	 */
	public static List<SpecialVo> getActivity(JSONArray SpecialArray)
			throws JSONException {
		List<SpecialVo> SpecialVoList = new ArrayList<SpecialVo>();
		int length = SpecialArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject bannerObject = (JSONObject) SpecialArray.opt(i);
			SpecialVo specialVo = new SpecialVo();
			// Same keys for the picture as getSpecialVo but a different link key, and no title.
			if (bannerObject.has("图片链接")) {
				specialVo.setLinkURL(bannerObject.getString("活动链接"));
				specialVo.setPicURL(bannerObject.getString("图片链接"));
			}
			SpecialVoList.add(specialVo);
		}
		return SpecialVoList;
	}
	
	/**
	 * 批量获取专题商品分类Banner数据
	 * 
	 * @param SpecialArray
	 * @return
	 * @throws JSONException
	 */
	public static List<SpecialVo> getSpeciaBanner(JSONArray SpecialArray)
			throws JSONException {
		List<SpecialVo> SpecialVoList = new ArrayList<SpecialVo>();
		int length = SpecialArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject bannerObject = (JSONObject) SpecialArray.opt(i);
			SpecialVo specialVo = new SpecialVo();
			// Here the link key is the guard, and the picture and category-name keys must then be
			// present too.
			if (bannerObject.has("链接地址")) {
				specialVo.setLinkURL(bannerObject.getString("链接地址"));
				specialVo.setPicURL(bannerObject.getString("图片地址"));
				specialVo.setTitle(bannerObject.getString("分类名"));
			}
			SpecialVoList.add(specialVo);
		}
		return SpecialVoList;
	}

	/**
	 * 批量获取试用的数据
	 * 
	 * @param trialArray
	 * @return
	 * @throws JSONException
	 */
	public static List<TrialVo> getTrialVo(JSONArray trialArray)
			throws JSONException {
		List<TrialVo> trialVoList = new ArrayList<TrialVo>();
		int length = trialArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject trialObject = (JSONObject) trialArray.opt(i);
			TrialVo trialVo = new TrialVo();
			// Each key is checked on its own, so a missing key leaves just that field unset. Only
			// a non-object element or a failed read stops the loop.
			if (trialObject.has("单品图地址")) {
				trialVo.setImgPath(trialObject.getString("单品图地址"));
			}
			if (trialObject.has("试用所需积分")) {
				// The required integral is stored as text, with no numeric conversion.
				trialVo.setIntegral(trialObject.getString("试用所需积分"));
			}
			if (trialObject.has("链接地址")) {
				trialVo.setLinkPath(trialObject.getString("链接地址"));
			}
			if (trialObject.has("单品名称")) {
				trialVo.setSkuName(trialObject.getString("单品名称"));
			}
			if (trialObject.has("品牌图片地址")) {
				trialVo.setBrandImgPath(trialObject.getString("品牌图片地址"));
			}
			trialVoList.add(trialVo);
		}
		return trialVoList;
	}

	/**
	 * 批量获取热门功效的数据
	 * 
	 * @param hotEffectArray
	 * @return
	 * @throws JSONException
	 */
	public static List<HotEffectVo> getHotEffectVo(JSONArray hotEffectArray)
			throws JSONException {
		List<HotEffectVo> hotEffectVos = new ArrayList<HotEffectVo>();
		int length = hotEffectArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject hotEffectObject = (JSONObject) hotEffectArray.opt(i);
			HotEffectVo hotEffectVo = new HotEffectVo();
			// Three independent optional fields, one empty HotEffectVo per element at minimum.
			if (hotEffectObject.has("图片地址")) {
				hotEffectVo.setImgPath(hotEffectObject.getString("图片地址"));
			}
			if (hotEffectObject.has("链接地址")) {
				hotEffectVo.setLinkPath(hotEffectObject.getString("链接地址"));
			}
			if (hotEffectObject.has("描述")) {
				hotEffectVo.setDescription(hotEffectObject.getString("描述"));
			}
			hotEffectVos.add(hotEffectVo);
		}
		return hotEffectVos;
	}

	/**
	 * 批量获取热门品牌的数据
	 * 
	 * @param hotBrandArray
	 * @return
	 * @throws JSONException
	 */
	public static List<HotBrandVo> getHotBrandVo(JSONArray hotBrandArray)
			throws JSONException {
		List<HotBrandVo> hotBrandVos = new ArrayList<HotBrandVo>();
		int length = hotBrandArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject hotBrandObject = (JSONObject) hotBrandArray.opt(i);
			HotBrandVo hotBrandVo = new HotBrandVo();
			// Image, link and name are each optional; the list size always equals the array
			// length.
			if (hotBrandObject.has("图片地址")) {
				hotBrandVo.setBrandImagePath(hotBrandObject.getString("图片地址"));
			}
			if (hotBrandObject.has("链接地址")) {
				hotBrandVo.setBrandLinkPath(hotBrandObject.getString("链接地址"));
			}
			if (hotBrandObject.has("品牌名称")) {
				hotBrandVo.setBrandName(hotBrandObject.getString("品牌名称"));
			}
			hotBrandVos.add(hotBrandVo);
		}
		return hotBrandVos;
	}

	/**
	 * 批量获取热卖商品的数据
	 * 
	 * @param hotSellArray
	 * @return
	 * @throws JSONException
	 */
	public static List<HotSellVo> getHotSellVo(JSONArray hotSellArray)
			throws JSONException {
		List<HotSellVo> hotSellVos = new ArrayList<HotSellVo>();
		int length = hotSellArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject hotSellObject = (JSONObject) hotSellArray.opt(i);
			HotSellVo hotSellVo = new HotSellVo();
			if (hotSellObject.has("图片地址")) {
				hotSellVo.setImagePath(hotSellObject.getString("图片地址"));
			}
			if (hotSellObject.has("商品名称")) {
				hotSellVo.setSkuName(hotSellObject.getString("商品名称"));
			}
			// Price and sold count stay strings, so formatting and arithmetic are left to callers.
			if (hotSellObject.has("单价")) {
				hotSellVo.setPrice(hotSellObject.getString("单价"));
			}
			if (hotSellObject.has("已售数量")) {
				hotSellVo.setSoldNum(hotSellObject.getString("已售数量"));
			}
			if (hotSellObject.has("链接地址")) {
				hotSellVo.setLinkPath(hotSellObject.getString("链接地址"));
			}
			hotSellVos.add(hotSellVo);
		}
		return hotSellVos;
	}

	/**
	 * 批量获取积分的数据
	 * 
	 * @param IntegralArray
	 * @return
	 * @throws JSONException
	 */
	public static List<IntegralVo> getIntegralVo(JSONArray IntegralArray)
			throws JSONException {
		List<IntegralVo> IntegralVos = new ArrayList<IntegralVo>();
		int length = IntegralArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject IntegralObject = (JSONObject) IntegralArray.opt(i);
			IntegralVo integralVo = new IntegralVo();
			// Unlike the methods above, this payload uses English keys, and all five fields are
			// optional.
			if (IntegralObject.has("image")) {
				integralVo.setImagePath(IntegralObject.getString("image"));
			}
			if (IntegralObject.has("name")) {
				integralVo.setSkuName(IntegralObject.getString("name"));
			}
			if (IntegralObject.has("price")) {
				integralVo.setPrice(IntegralObject.getString("price"));
			}
			if (IntegralObject.has("originalPrice")) {
				integralVo.setOriginalPrice(IntegralObject
						.getString("originalPrice"));
			}
			if(IntegralObject.has("id")){
				integralVo.setId(IntegralObject.getString("id"));
			}
			IntegralVos.add(integralVo);
		}
		return IntegralVos;
	}

	/**
	 * 直接返回传入的normalCartSkus，不做任何处理
	 * 
	 * @param normalNode
	 * @param level
	 * @param normalCartSkus
	 * @param flag
	 */
	public static List<NormalCartSku> getNormalCartSkus(JsonNode normalNode,
			String level, List<NormalCartSku> normalCartSkus, boolean flag) {
		return normalCartSkus;
	}

	/**
	 * 获取skuDetial信息
	 * 
	 * @param infoObject
	 * @return
	 * @throws JSONException
	 */
	public static SkuDetailInfoVo getSkuDetailInfo(JSONObject infoObject)
			throws JSONException {
		SkuDetailInfoVo skuDetailInfoVo = new SkuDetailInfoVo();
		// Parses one object rather than an array; each detail field is optional and read as a
		// string.
		if (infoObject.has("适用人群")) {
			skuDetailInfoVo.setApplicable_people(infoObject.getString("适用人群"));
		}
		if (infoObject.has("适用部位")) {
			skuDetailInfoVo.setApplication_part(infoObject.getString("适用部位"));
		}
		if (infoObject.has("品牌国籍")) {
			skuDetailInfoVo.setBrand_nation(infoObject.getString("品牌国籍"));
		}
		if (infoObject.has("类别")) {
			skuDetailInfoVo.setCategory(infoObject.getString("类别"));
		}
		if (infoObject.has("英文名")) {
			skuDetailInfoVo.setEh_name(infoObject.getString("英文名"));
		}
		if (infoObject.has("肤质")) {
			skuDetailInfoVo.setSkin(infoObject.getString("肤质"));
		}
		if (infoObject.has("规格")) {
			skuDetailInfoVo.setSpec(infoObject.getString("规格"));
		}
		if(infoObject.has("归属")){
			skuDetailInfoVo.setAttribution(infoObject.getString("归属"));
		}
		// spuId is read with getString, so a numeric value in the JSON is stored as its text form.
		if(infoObject.has("spuId")){
			skuDetailInfoVo.setSpuId(infoObject.getString("spuId"));
		}
		return skuDetailInfoVo;
	}

	/**
	 * 将从服务器端把JSON作为解析出来的数据赋给normalCartSkuList,构成完整的CartSkuList
	 * 
	 * @param itemObject
	 *            包含CartSku的json数组对象
	 * @param jsonUtils
	 *            对象转化工具类
	 * @param normalCartSkuList2
	 *            已经有大部分值只差CartSku的列表
	 * @return
	 * @throws JSONException
	 */
	public static List<NormalCartSku> getNormalCartSkus2(JSONArray itemObject,
			JsonUtils jsonUtils, List<NormalCartSku> normalCartSkuList2)
			throws JSONException {
		List<NormalCartSku> normalCartSkuList = new ArrayList<NormalCartSku>();
		// A null or empty array returns a new empty list, not normalCartSkuList2.
		if (itemObject != null && itemObject.length() > 0) {
			int length = itemObject.length();
			for (int i = 0; i < length; i++) {
				// Pairs by index: normalCartSkuList2 must have at least as many entries as
				// itemObject, or get(i) throws IndexOutOfBoundsException. The existing
				// NormalCartSku objects are changed in place, and the returned list holds those
				// same instances.
				NormalCartSku normalCartSku = normalCartSkuList2.get(i);
				// optJSONObject returns null for a non-object element, and the toString call then
				// throws NullPointerException. The element's text and the key "cartSku" go to
				// jsonUtils.fromJSON, which produces the CartSku.
				CartSku cartSku = jsonUtils.fromJSON("cartSku",
						itemObject.optJSONObject(i).toString(), CartSku.class);
				normalCartSku.setCartSku(cartSku);
				normalCartSkuList.add(normalCartSku);
			}
			return normalCartSkuList;
		}
		return normalCartSkuList;
	}

	/**
	 * 解析适用商品列表数据
	 * 
	 * @param dataArray
	 * @param jsonUtils
	 * @return
	 * @throws JSONException
	 */
	public static List<AdapteSkuVo> getAdapterSku(JSONArray dataArray,
			JsonUtils jsonUtils) throws JSONException {
		List<AdapteSkuVo> adapterList = new ArrayList<AdapteSkuVo>();
		if (dataArray != null && dataArray.length() > 0) {
			int length = dataArray.length();
			for (int i = 0; i < length; i++) {
				AdapteSkuVo adapteSkuVo = new AdapteSkuVo();
				// A non-object element gives null here, and the has call below throws
				// NullPointerException.
				JSONObject dataObj = dataArray.optJSONObject(i);
				if (dataObj.has("isHot")) {
					// getBoolean accepts a JSON boolean or the strings "true"/"false" and throws
					// JSONException for anything else.
					adapteSkuVo.setIsHot(dataObj.getBoolean("isHot"));
				}
				if (dataObj.has("isNew")) {
					adapteSkuVo.setIsNew(dataObj.getBoolean("isNew"));
				}
				if (dataObj.has("isUserBuyed")) {
					adapteSkuVo
							.setIsUserBuyed(dataObj.getBoolean("isUserBuyed"));
				}
				if (dataObj.has("skuVo")) {
					// The whole element's text goes to fromJSON with the key "skuVo", not just the
					// nested value.
					SkuVo skuVo = jsonUtils.fromJSON("skuVo",
							dataObj.toString(), SkuVo.class);
					adapteSkuVo.setSkuVo(skuVo);
				}
				// A fresh map for each element. It is attached only when "propMap" exists, so
				// elements without it never get setEffectMap called.
				Map<String, String> propMaps = new HashMap<String, String>();
				if (dataObj.has("propMap")) {
					JSONObject propObj = dataObj.getJSONObject("propMap");
					Iterator<String> keys = propObj.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						// Every property value is read as text; a JSONObject cannot hold duplicate
						// keys, so no entry overwrites another.
						String value = propObj.getString(key);
						propMaps.put(key, value);
					}
					adapteSkuVo.setEffectMap(propMaps);
				}
				adapterList.add(adapteSkuVo);
			}
			return adapterList;
		}
		return adapterList;
	}

	/**
	 * 解析肤质问题数据
	 * 
	 * @param dataArray
	 * @param jsonUtils
	 * @return
	 * @throws JSONException
	 */
	public static List<SkinAttributeVo> getSkinAttribute(JSONArray dataArray,
			JsonUtils jsonUtils) throws JSONException {
		List<SkinAttributeVo> skinAttributeVoList = new ArrayList<SkinAttributeVo>();
		if (dataArray != null && dataArray.length() > 0) {
			// Every element gets a SkinAttributeVo even when none of the keys are present, which
			// keeps the result aligned with the input array.
			for (int i = 0; i < dataArray.length(); i++) {
				JSONObject jsonObject = dataArray.optJSONObject(i);
				SkinAttributeVo skinAttributeVo = new SkinAttributeVo();
				if (jsonObject.has("content")) {
					skinAttributeVo.setContent(jsonObject.getString("content"));
				}
				if (jsonObject.has("gmtCreate")) {
					// Creation and modification times are stored exactly as the server sent them,
					// with no date parsing.
					skinAttributeVo.setGmtCreate(jsonObject
							.getString("gmtCreate"));
				}
				if (jsonObject.has("gmtModified")) {
					skinAttributeVo.setGmtModified(jsonObject
							.getString("gmtModified"));
				}
				if (jsonObject.has("id")) {
					skinAttributeVo.setId(jsonObject.getString("id"));
				}
				if (jsonObject.has("questionModuleType")) {
					skinAttributeVo.setQuestionModuleType(jsonObject
							.getString("questionModuleType"));
				}
				if (jsonObject.has("questionType")) {
					skinAttributeVo.setQuestionType(jsonObject
							.getString("questionType"));
				}
				if (jsonObject.has("answerModules")) {
					// The element's text and the key "answerModules" go to jsonUtils.fromJSON,
					// which returns an array of answer objects.
					BaseSkinAttributeVo[] baseSkinAttributeVos = jsonUtils
							.fromJSON("answerModules", jsonObject.toString(),
									BaseSkinAttributeVo[].class);
					// A null or empty answer array leaves the answer list unset, so callers cannot
					// tell an empty "answerModules" from a missing one.
					if (baseSkinAttributeVos != null
							&& baseSkinAttributeVos.length > 0) {
						List<BaseSkinAttributeVo> baseAttributeVoList = ArrayUtils
								.arrayToList(baseSkinAttributeVos);
						skinAttributeVo
								.setBaseSkinAttributeVos(baseAttributeVoList);
					}
				}
				// The object is added even when parsing set no fields.
				skinAttributeVoList.add(skinAttributeVo);
			}
			return skinAttributeVoList;
		}
		return skinAttributeVoList;
	}
}
