/*
 * Jackson-mapped record holding commission, sum, income, rate, capital, an alipay value, an array
 * of recent incomes and a register time.
 */
package com.tordero.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Unknown JSON properties are ignored instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MeiLiBaoData implements Serializable{
	private static final long serialVersionUID = 1L;
	private String meilibaoCommission;
	private String meilibaoSum;
	private String meilibaoIncome;
	/**
	 * The only numeric field, a primitive double, so it reads 0.0 when never set.
	 */
	private double meilibaoRate;
	private String meilibaoCapital;
	private String alipay;
	private MeiLiBaoRecentIncome[] meiLiBaoRecentIncomes;
	private String registerTime;
	public String getMeilibaoCommission() {
		return meilibaoCommission;
	}
	public void setMeilibaoCommission(String meilibaoCommission) {
		this.meilibaoCommission = meilibaoCommission;
	}
	public String getMeilibaoSum() {
		return meilibaoSum;
	}
	public void setMeilibaoSum(String meilibaoSum) {
		this.meilibaoSum = meilibaoSum;
	}
	public String getMeilibaoIncome() {
		return meilibaoIncome;
	}
	public void setMeilibaoIncome(String meilibaoIncome) {
		this.meilibaoIncome = meilibaoIncome;
	}
	public double getMeilibaoRate() {
		return meilibaoRate;
	}
	public void setMeilibaoRate(double meilibaoRate) {
		this.meilibaoRate = meilibaoRate;
	}
	public String getMeilibaoCapital() {
		return meilibaoCapital;
	}
	public void setMeilibaoCapital(String meilibaoCapital) {
		this.meilibaoCapital = meilibaoCapital;
	}
	public String getAlipay() {
		return alipay;
	}
	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}
	/**
	 * Returns the stored array itself, not a copy, so element changes by a caller alter this
	 * object; it is null until set.
	 */
	public MeiLiBaoRecentIncome[] getMeiLiBaoRecentIncomes() {
		return meiLiBaoRecentIncomes;
	}
	public void setMeiLiBaoRecentIncomes(
			MeiLiBaoRecentIncome[] meiLiBaoRecentIncomes) {
		this.meiLiBaoRecentIncomes = meiLiBaoRecentIncomes;
	}
	public String getRegisterTime() {
		return registerTime;
	}
	public void setRegisterTime(String registerTime) {
		this.registerTime = registerTime;
	}
}
