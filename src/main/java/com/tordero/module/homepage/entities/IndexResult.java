/*
 * Holds the home page sections and turns three raw JSON arrays into view objects. Each converter
 * walks its array in order and casts every element to a JSONObject. It copies the Chinese-keyed
 * fields into a new object only when the image key is present, and still adds that object
 * otherwise, so entries keep their positions. A null array yields an empty list.
 */
package com.tordero.module.homepage.entities;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tordero.module.common.entities.SpecialVo;
import com.tordero.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页结果
 */
public class IndexResult {
	
	public JSONArray activityBannerList;           //顶部轮播的活动Banner
	
	public List<TempBannerVo> fixedBannerList; //类目相关banner
	
	public HaitaoInfo haitaoInfoMap; //海淘专区

	public FlashBuy flashBuyMap;//筛选限时特卖数据
	
	public JSONArray selectedActivityList;//精选专题

	public JSONArray bestSellerBannerList;//热销活动Banner
	
	public List<BannerVo> getBannerVo() {
		List<BannerVo> bannerList = new ArrayList<BannerVo>();
		BannerVo bannerVo;
		if(activityBannerList!=null){
			JSONObject itemObject;
			int size=activityBannerList.size();
			for (int i = 0; i < size; i++) {
				// Only JSONException is caught below, so an element that is not a JSONObject ends
				// the whole conversion with a ClassCastException.
				itemObject = (JSONObject) activityBannerList.get(i);
				bannerVo = new BannerVo();
				try {
					// An entry without the image key still adds an empty BannerVo, so the list
					// stays aligned with the array.
					if (itemObject.containsKey("图片地址")) {
						bannerVo.sharedStr = itemObject.getString("分享入口");
						bannerVo.imgUrl = itemObject.getString("图片地址");
						bannerVo.activityUrl = itemObject.getString("链接地址");
						bannerVo.name = itemObject.getString("活动title");
					}
					// Inside the try, so an entry whose read throws JSONException is logged and
					// left out.
					bannerList.add(bannerVo);
				}catch (JSONException e) {
					Logger.error(e);				}
			}
		}
		
		return bannerList;
	}
	
	  /**
     * 获得精选专题信息
     */
    public List<SpecialVo> getSpecialVo() {
        List<SpecialVo> specialBannerList = new ArrayList<>();
        SpecialVo bannerVo;
        if (selectedActivityList != null) {
            JSONObject itemObject;
            int size = selectedActivityList.size();
            for (int i = 0; i < size; i++) {
                itemObject = (JSONObject) selectedActivityList.get(i);
                bannerVo = new SpecialVo();
                try {
                    if (itemObject.containsKey("图片链接")) {
                        bannerVo.setLinkURL(itemObject.getString("专题链接"));
                        bannerVo.setPicURL(itemObject.getString("图片链接"));
                        bannerVo.setTitle(itemObject.getString("专题名"));
                    }
                    specialBannerList.add(bannerVo);
                }catch (JSONException e) {
					Logger.error(e);				}
            }
        }
        return specialBannerList;
    }
    
    /**
   * 获得热销活动信息
   */
    public List<SpecialVo> getActivity() {
    	List<SpecialVo> specialBannerList = new ArrayList<SpecialVo>();
    	SpecialVo bannerVo;
    	if (bestSellerBannerList != null) {
    		JSONObject itemObject;
    		int size = bestSellerBannerList.size();
    		for (int i = 0; i < size; i++) {
    			itemObject = (JSONObject) bestSellerBannerList.get(i);
    			bannerVo = new SpecialVo();
    			try {
    				if (itemObject.containsKey("图片链接")) {
    					bannerVo.setLinkURL(itemObject.getString("活动链接"));
    					bannerVo.setPicURL(itemObject.getString("图片链接"));
    				}
    			}catch (JSONException e) {
					Logger.error(e);				}
    			// Outside the try, unlike the two converters above, so an entry that threw is
    			// still added with whatever fields were set before the exception.
    			specialBannerList.add(bannerVo);
    		}
    	}
    	return specialBannerList;
    }
}
