/*
 * Int codes for points, payment, growth-path entry, receipt, countdown, coupon use and banner
 * events. The values aren't unique: INTEGRALACTIVITY and PAYMENTMETHOD are both 2.
 */
package com.tordero.protocal;

/**
 * @brief 存放所有常量, 防止冲突
 *
 */
public  class ZiFeng{

    public static final int INTEGRALACTIVITY = 0x002;//积分
    public static final int WX_PAY = 0x000;
    public static final int PAYMENTMETHOD = 0x002;//订单详情付款
    public static final int GETINTO = 0x003;//进入成长之路
    public static final int RECEIVE= 0x005;//领取成功
    public static final int TIMEMILLIS = 0x007;//倒计时
    public static final int USECCOUPONS = 0x00C;//使用优惠券
    /************************成长之路*********************/
    public static final int POINT= 0x009;//积分成功返回
    public static final int ENTRANCE = 0x00d;
    public static final int BANNER= 0x004;//成长之路轮播图
 }
