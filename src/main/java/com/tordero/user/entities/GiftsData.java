package com.tordero.user.entities;

import java.io.Serializable;

/**
 * 奖品: one entry of the "giftVOList" that the gifts endpoint returns.
 */
public class GiftsData implements Serializable {
    /**
     * fastjson fills these by field name, so each name must match its JSON key as spelled.
     */
    public String skuId;
    public String skuName;
    public String address;
    public String exchangeTime;
    public String isDeliverd;
    public String imageUrl;
}
