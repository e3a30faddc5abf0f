/*
 * Despite its name this is a response model: UsableAssetsRequest parses the assets/getUsable reply
 * into it, giving the coupon, red packet, commission amount and member points the server returns.
 */
package com.tordero.module.order.entities;

public class OrderConfirmUsableRequest {

    /**
     * 优惠券信息
     */
    public CouponBean coupon;

    /**
     * 红包信息
     */
    public RedPacketBean redPacket;

    /**
     * 佣金
     */
    public double commission;

    /**
     * 美丽分
     */
    public int memberPoint;

    /**
     * Coupon data, with its validity window as start and end time strings and an isValidNow flag.
     */
    public static class CouponBean {
        public int consumptionLimit;
        public double discountPrice;
        public String endTime;
        public int exchangeRate;
        public int id;
        public boolean isApp;
        public String isValidContent;
        public boolean isValidNow;
        public String name;
        public String source;
        public String startTime;
    }

    /**
     * Same shape as CouponBean, except it has no consumptionLimit and its platform flag is named
     * isAppPlatform rather than isApp.
     */
    public static class RedPacketBean {
        public double discountPrice;
        public String endTime;
        public int exchangeRate;
        public int id;
        public boolean isAppPlatform;
        public String isValidContent;
        public boolean isValidNow;
        public String name;
        public String source;
        public String startTime;
    }
}
