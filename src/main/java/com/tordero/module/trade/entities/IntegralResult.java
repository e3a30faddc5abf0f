/*
 * Groups points-mall data: two raw fastjson arrays, an exchange limit and this user's completed
 * exchange count.
 */
package com.tordero.module.trade.entities;

import com.alibaba.fastjson.JSONArray;

/**
 * Function:积分商城
 */
public class IntegralResult {
    public JSONArray skuIdList;

    public JSONArray activityBannerList;

    public int allowedTimes;//限定可兑换期数。商品若是非限定皆为0
    public int userJoinedTimes;//该用户用以兑换该促销的已完成兑换数
}
