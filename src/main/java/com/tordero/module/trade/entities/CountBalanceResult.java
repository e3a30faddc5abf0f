/*
 * Carries one account balance total as a double value.
 */
package com.tordero.module.trade.entities;

/**
 * Function:核算账户余额金额
 */
public class CountBalanceResult {
    public double balanceCount;//账户余额
}
