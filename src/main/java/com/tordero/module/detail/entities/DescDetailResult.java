/*
 * Holds the description part of an item detail response: intro text, a JSON object of parameter
 * name/value pairs and package image URLs. getSkuDetailInfo turns that JSON object into a list of
 * SkuDetailInfoVo, one per key.
 */
package com.tordero.module.detail.entities;

import com.alibaba.fastjson.JSONObject;
import com.tordero.module.sku.entities.SkuDetailInfoVo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DescDetailResult {

	public String introduction;
	public JSONObject detailInfoMap;
	public List<String> packageImages;

	/**
	 * A null object yields an empty list, never null. Each key becomes the head part and its
	 * value, read as a string, the body part, in the object's key iteration order.
	 */
	public static List<SkuDetailInfoVo> getSkuDetailInfo(JSONObject detailObj){
		List<SkuDetailInfoVo> details = new ArrayList<>();
		if(detailObj != null){
			Set<String> names = detailObj.keySet();
			if(names != null){
				Iterator<String> it = names.iterator();
				while(it.hasNext()){
					String name = it.next();
					SkuDetailInfoVo detail = new SkuDetailInfoVo();
					detail.setHeadPart(name);
					detail.setBodyPart(detailObj.getString(name));
					details.add(detail);
				}
			}
		}
		return details;
	}
}
