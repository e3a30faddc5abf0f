/*
 * Serializable holder of a user's asset counts, read through getters; the balance is a primitive
 * double that defaults to 0, the commission a nullable Double, and the coupon, member and
 * red-packet counts are kept as strings.
 */
package com.tordero.module.me.entities;

import java.io.Serializable;

/**
 * 个人资产VO
 */
public class AssetsVo implements Serializable
{

    private static final long serialVersionUID = 1L;
    public double balanceCount;  //拥有余额
    public Double commissionCount;   //拥有佣金
    public String couponCount;   //持有优惠券张数
    public String memberCount;   //会员个数
    public String redpacketCount;   //持有红包个数

    public Double getCommissionCount(){
        return commissionCount;
    }

    public String getCouponCount(){
        return couponCount;
    }
    public String getRedpacketCount(){
        return redpacketCount;
    }
    public String getMemberCount(){
        return memberCount;
    }
    public double getBalanceCount(){
        return balanceCount;
    }
}
