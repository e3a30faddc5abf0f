/*
 * Serializable list item holding a link, SKU name, integral amount and two image paths, all as
 * strings.
 */
package com.tordero.module.trade.entities;

import java.io.Serializable;

/**
 * 积分商城列表结果对象
 */
public class TrialVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String linkPath;
    public String skuName;
    public String integral;
    public String imgPath;
    public String brandImgPath;
}
