package com.tordero.module.trade.entities;

import java.io.Serializable;

/**
 * 积分商城列表结果对象
 */
public class IntegralVo implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The id is a string, not a number.
     */
    public String id;//sku id
    public String skuName;//显示sku名称
    /**
     * The price is a string and is not parsed here.
     */
    public String price;//积分对应金额
    public String originalPrice;//市场价（划线显示）
    public String imagePath;//显示图片

}
