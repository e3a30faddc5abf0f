/*
 * Carries the MeiLiBao account payload that GetUserMeiLiBaoRequest parses into: commission, sum,
 * income, capital and register time as strings, a numeric rate, a list of recent-income entries
 * and an Alipay account. Fields are public and also read through getters; only commission and
 * alipay have setters. Being Serializable, an instance can be put into a Bundle or Intent.
 */
package com.tordero.module.meilibao.entities;

import java.io.Serializable;
import java.util.List;

public class MeiLiBaoData implements Serializable{

    private static final long serialVersionUID = 1L;
    public String meilibaoCommission;
    public String meilibaoSum;
    public String meilibaoIncome;
    public double meilibaoRate;
    public String meilibaoCapital;
    public String registerTime;
    public List<MeiLiBaoRecentIncome> meilibaoRecentIncome;
    public String alipay;//支付宝账号

    public String getMeilibaoCommission() {
        return meilibaoCommission;
    }

    public void setMeilibaoCommission(final String meilibaoCommission) {
        this.meilibaoCommission = meilibaoCommission;
    }

    public String getMeilibaoSum() {
        return meilibaoSum;
    }

    public String getMeilibaoIncome() {
        return meilibaoIncome;
    }

    public double getMeilibaoRate() {
        return meilibaoRate;
    }

    public String getMeilibaoCapital() {
        return meilibaoCapital;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(final String alipay) {
        this.alipay = alipay;
    }

    public String getRegisterTime() {
        return registerTime;
    }
}
