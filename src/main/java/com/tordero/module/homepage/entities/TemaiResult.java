package com.tordero.module.homepage.entities;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tordero.module.common.entities.SpecialData;

import java.util.List;

/**
 * 特卖结果
 */
public class TemaiResult {
	public JSONArray topBannerList;
	public List<SpecialData> grouponList;//团购信息
	public TemaiFlashGroupon flashGrouponMap;//筛选限时特卖数据
	
	/**
	 * Only the first banner is used. Returns null when the list is null or empty.
	 */
	public String getBannerPath() {
		if(topBannerList == null || topBannerList.isEmpty()) return null;
		JSONObject itemObject = (JSONObject) topBannerList.get(0);
		String url = itemObject.getString("图片地址");
		return url;
	}
}
