/*
 * Plain data holder for the main item detail response: SKU data in three variants, comments and
 * recommendations, commission, server time, and the timing and display fields of the isSeckill and
 * isEightBank activities.
 */
package com.tordero.module.detail.entities;

import com.tordero.module.common.entities.ActivityVo;
import com.tordero.module.sku.entities.SkuDetailVo;

import java.util.List;

public class DetailMainResult{

    public SkuDetailVo detailedSkuMap;

    public List<CommentVo> commentList;

    public List<RecommendVo> recommendSkuList;

    /**
     * Kept as a string, so callers that need a count must parse it themselves.
     */
    public String commentNum;

    public SkuDetailVo grouponSkuMap;

    public SkuDetailVo eightSkuMap;

    public String tryStatus;

    public ActivityVo activity;

    public float currentCommission;

    public long currentTimeMillis;

    public DetailInfoMap detailInfoMap;
    /**
     * 活动信息
     */
    public boolean isSeckill;

    public String activityContent;

    public String activityUrl;

    public String activityIcon;

    public long startDateMillis;

    public long endDateMillis;

    public long differMills;

    public boolean isEightBank;

    public long eightBankStartDate;

    public long eightBankEndDate;

    public long eightBankCurrentTime;

    public long eightBankDiffer;

}
