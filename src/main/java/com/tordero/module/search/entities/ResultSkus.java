/*
 * Serializable record of one searched product as it arrives from the server. Price, original price
 * and discount are strings that the result adapter parses when it shows them. In select mode the
 * whole object is passed back to the calling activity.
 */
package com.tordero.module.search.entities;

import java.io.Serializable;

/**
 * 筛选实体类
 */
public class ResultSkus implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after fields are added.
     */
    private static final long serialVersionUID = 1L;
    public String spuId;
    public String id;
    public String name;
    public String brandZhName;
    public String brandEnName;
    public String brandImage;

    public String salesVolume;
    public String price;
    public String originalPrice;

    public String image;
    public boolean isHaitao;
    public String discount;
    public boolean trialPack;

    public boolean triable;

    public boolean searchable;
    public String inventory;
    public String startTime;
    public String endTime;
    public boolean isGroupon;

    /**
     * 属于应用领域的brandPath
     */
    public String brandPathName;

    /**
     * 是否属于应用的商品
     */
    public boolean isApp;
}
