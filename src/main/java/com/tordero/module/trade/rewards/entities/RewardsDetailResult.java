/*
 * Holds the reward detail response: a raw page map and a list of RewardsDetail entries.
 * getCopyWriter reads an optional notice text from the map, and GetRewardsDetailList drops entries
 * whose counters are all zero.
 */
package com.tordero.module.trade.rewards.entities;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tordero.util.Logger;
import com.tordero.module.trade.entities.RewardsDetail;

import java.util.ArrayList;
import java.util.List;

public class RewardsDetailResult {
	public JSONObject pageMapObj;
	public List<RewardsDetail> commissionDetailVOs;

	/**
	 * 获取需要显示的奖励文本提醒，不显示时返回null
	 */
	public String getCopyWriter() {
		// Returns the first array entry's copyWriter only when its display value is the string
		// "1". A missing map, key or array, or a JSON error, gives null.
		if (pageMapObj != null && pageMapObj.size() > 0) {
			try {
				JSONArray jsonArray = pageMapObj.getJSONArray("commissionDetailPage");
				// A missing or empty array has no first element to read.
				if (jsonArray == null || jsonArray.isEmpty()) {
					return null;
				}
				JSONObject firstObj = jsonArray.getJSONObject(0);
				if (firstObj.containsKey("display") && "1".equals(firstObj.getString("display")) && firstObj.containsKey("copyWriter")) {
					return firstObj.getString("copyWriter");
				}
			} catch (JSONException e) {
				Logger.error(e);
			}
		}
		return null;
	}

	/**
	 * Overwrites commissionDetailVOs with the filtered list, so a second call returns the same
	 * entries. For example, three entries where one has all eight counts at 0 leave a list of two.
	 * Null in gives null out.
	 */
	public List<RewardsDetail> GetRewardsDetailList() {
		if (commissionDetailVOs == null) {
			return null;
		} else {
			List<RewardsDetail> rewardsDetails = new ArrayList<RewardsDetail>();
			for (RewardsDetail rewardsDetail : commissionDetailVOs) {
				if (rewardsDetail.cancelOrderCount == 0 && rewardsDetail.commentCount == 0 && rewardsDetail.passPostCount == 0
						&& rewardsDetail.praisedCount == 0 && rewardsDetail.produceOrderCount == 0 && rewardsDetail.publishPostCount == 0
						&& rewardsDetail.readCount == 0 && rewardsDetail.shareCount == 0) {
					continue;
				}else {
					rewardsDetails.add(rewardsDetail);
				}
			}
			commissionDetailVOs = rewardsDetails;
			return commissionDetailVOs;
		}

	}

}
