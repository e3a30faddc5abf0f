/*
 * Serializable record of one trial SKU: name, link, needed points as a string, picture URL.
 */
package com.tordero.module.trade.entities;

import java.io.Serializable;

public class TrialSkuVo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String skuName;
    public String linkUrl;
    public String needPoint;
    public String picUrl;
}
