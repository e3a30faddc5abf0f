/*
 * Public fields only, with no methods. isFinished is a boxed Boolean, so it stays null when unset
 * and throws if unboxed then.
 */
package com.tordero.module.darenshuo.entities;

import java.util.List;

/**
 * 达人团；endTime and current are in milliseconds
 */
public class DrtEvent {
    public int id;
    public String skuId;
    public String productName;
    public String content;
    public List<String> images;
    public Boolean isFinished;
    public long endTime;
    public long current;
    public double grouponPrice;
    public double marketPrice;
    public double orderCommission;
}
