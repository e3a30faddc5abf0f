package com.tordero.module.trade.entities;

import java.io.Serializable;

/**
 * 积分
 */
public class RewardsDetail implements Serializable {
    /**
     * Changing serialVersionUID breaks reading back objects serialized with the old value.
     */
    private static final long serialVersionUID = 1L;
    public String time;
    /**
     * Point amounts are floats and the matching counts are ints, so totals can carry fractions.
     */
    public float cancelOrderCash;//操作取消订单所获积分
    public int cancelOrderCount;//取消订单次数
    public float commentCash;//评论所获积分
    public int commentCount;//评论次数
    public float passPostCash;//操作完成帖子所获积分
    public int passPostCount;//完成帖子次数
    public float praisedCash;//赞所获积分
    public int praisedCount;//赞次数
    public float produceOrderCash;//操作下单所获积分
    public int produceOrderCount;//下单次数
    public float publishPostCash;//发帖
    public int publishPostCount;
    public float readCash;//操作阅读所获积分
    public int readCount;//阅读次数
    public float shareCash;//操作分享所获积分
    public int shareCount;//分享次数
}
