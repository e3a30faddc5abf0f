package com.tordero.module.trade.entities;

public class PointResult {
    public String assetsValue;//积分数量
    /**
     * Only CONSUME_POINT and ACTIVITY_POINT are listed, though any string is accepted.
     */
    public String typeId;//类型Id  CONSUME_POINT-消费积分  ACTIVITY_POINT-活动积分
    public String consumptionLimit;//消费限制
}
