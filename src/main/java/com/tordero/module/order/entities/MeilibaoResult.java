package com.tordero.module.order.entities;

/**
 * 美丽宝
 *
 */
public class MeilibaoResult {

    /**
     * 本金
     */
    public float capital;

    /**
     * 佣金
     */
    public float commisson;

}
