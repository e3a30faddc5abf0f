/*
 * Serializable view of one red packet: activity texts, discount, validity window, spending and
 * time limits and source, mostly strings, plus selection and platform flags.
 */
package com.tordero.module.trade.entities;

import java.io.Serializable;

public class RedBagVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String activityUrl;
    public String name;
    public String activityContent;
    public String discountPrice;
    public String startTime;
    public String endTime;
    public Boolean isValidNow;
    public String isValidContent;
    public String consumptionLimit;//最低消费额度
    public String limits;//D代表天数，M表示月
    public String limitsType;//时间
    public String exchangeRate;//兑换比率
    public String source;

    /**
     * Only flag with an initializer; the other Boolean fields start as null, so unboxing them
     * unchecked throws.
     */
    public Boolean isSelect = false;
    public Boolean isApp;
    public Boolean isAppPlatform;
}
